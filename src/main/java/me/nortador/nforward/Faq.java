/*
 * Shows a fixed list of question-and-answer entries and opens a dialog with the full entry when a
 * row is tapped. onCreate builds the FaqModel list in display order and hands it to FaqAdapter,
 * which draws each row with its 1-based number. onItemClick reads the tapped entry back from that
 * same adapter, so the dialog shows the entry of the row that was tapped.
 */
package me.nortador.nforward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Faq extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws an
		// AndroidRuntimeException if it is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faq);
		
		listView = (ListView) findViewById(R.id.listView);
		
		listView.setOnItemClickListener(this);
		
		// Entries are shown in the order they are added, and that order gives the number on each
		// row and in the dialog title.
		ArrayList<FaqModel> list = new ArrayList<FaqModel>();
		
		list.add(new FaqModel("How does it work?", "When you activate Zelvio via the application, a code is sent to your mobile operator.\n"
														+ "This one, enables your mobile phone call be forwarded to your office number.\n"
														+ "Once you leave your office, the calls will ring once again at your mobile automatically."
							
							));
		
		list.add(new FaqModel("Does it cost money?", "The call forward function is the same as calling your office number by yourself.\n"
													 + "Therefore, it depends on your mobile plan with your operator\n"
													 + "If you have an unlimited call plan, then it should be free.\n\n"
													 + "Please check with your carrier if they charge Call Forward to local number."
										))

		;
		
		list.add(new FaqModel("Why Should I use it?", "1. It is very cool to get calls to office landline insted of mobile phone.\n"
														+ "2. You can redirect the call if needed from your office line.\n"
														+ "3. According to European Commission Scientific Committee on Emerging and Newly Health Risks (SCENIHR)[5] concludes that the three lines of evidence, viz. animal, in vitro, and epidemiological studies, indicate that exposure to RF fields is unlikely to lead to an increase in cancer in humans"
							
				));

list.add(new FaqModel("Can I use it with all carriers?", "It depends, Calls which are forwarded to landline likely not to be blocked,\n"
														+ "However, some carriers block Call Forwarding to mobile numbers.\n"
														+ "So the best thing to do \u2013 is just try :)"
					));

list.add(new FaqModel("Can I use it with all type of numbers ?", "Of course!"
					));

list.add(new FaqModel("How can I update the number?", "You may choose a new number from your contacts or type it by yourself.\n"
														+ "Finally, activate the Call forwarding once again."
					));

list.add(new FaqModel("Why when I move the app stop the Call forwarding?", "This is registered patent of \u201cZelvio\u201d. When you move with the mobile phone, it means that you are not\n"
														+ "in the office. \n"
														+ "So we disable automatically Call Forward when the mobile phone is locked and in movement for 5 \n"
														+ "seconds."
														
					));

list.add(new FaqModel("Can I use it on my Iphone ?", "Currently Zelvio is available for android only.\n"
														+ "Maybe in the near future."
					));

list.add(new FaqModel("Is it safe?", "More than you ever imagined. \n"
														+ "Calls go directly to landline, and doesn\u2019t pass thru any 3rd party devices."
					));

		// FaqAdapter's getView inflates faq_model itself, so the layout id passed here is only
		// used by ArrayAdapter's own view creation, which getView replaces.
		FaqAdapter faqAdapter = new FaqAdapter(Faq.this, R.layout.faq_model, list);
		
		listView.setAdapter(faqAdapter);
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        // The entry comes from the ListView's adapter, so it matches whatever list the adapter was
        // given in onCreate.
        FaqModel clickedModel = (FaqModel) parent.getAdapter().getItem(position);
        
        final Dialog dialog = new Dialog(Faq.this);
        dialog.setContentView(R.layout.faq_custom);
        // position is 0-based, so the first entry gets the title "Faq - Question 1", matching the
        // number FaqAdapter shows on that row.
        dialog.setTitle("Faq - Question "  + (position + 1));
        
        // Changing the returned attributes alone does not update the window; setAttributes applies
        // the centred gravity.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        
        // These ids are looked up in the dialog's faq_custom layout, not in the activity's layout.
        TextView header = (TextView) dialog.findViewById(R.id.header);
        TextView body = (TextView) dialog.findViewById(R.id.body);
        
        header.setText(clickedModel.getHeader());
        body.setText(clickedModel.getText());
        
        dialog.show();

	}
	
}
