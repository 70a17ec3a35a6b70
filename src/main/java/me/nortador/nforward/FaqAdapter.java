package me.nortador.nforward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Renders each FaqModel into a faq_model row with its one based number, header and body.
 */
public class FaqAdapter extends ArrayAdapter<FaqModel> {
    private ArrayList<FaqModel> items;
    private Context context;


	public FaqAdapter(Context context, int textViewResourceId, ArrayList<FaqModel> items) {
        super(context, textViewResourceId, items);
        this.context = context;
		this.items = items;
    }
	 
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        // Get the data item for this position
		FaqModel model = getItem(position);    
       // Check if an existing view is being reused, otherwise inflate the view
           if (convertView == null) {
              // Inflates only when no recycled row is given; passing false keeps the row from
              // being attached to the list twice.
              convertView = LayoutInflater.from(getContext()).inflate(R.layout.faq_model, parent, false);
          }
          
       // Lookup view for data population
          TextView head = (TextView) convertView.findViewById(R.id.header);
          TextView body = (TextView) convertView.findViewById(R.id.body);
          TextView number = (TextView) convertView.findViewById(R.id.number_text);
          
          // Populate the data into the template view using the data object
          int pos = position + 1;
          // Concatenating with an empty string makes a String, so setText takes text and not a
          // resource id; position 0 shows "1".
          number.setText(pos + "");
          head.setText(model.getHeader());
          body.setText(model.getText());
          
          // Return the completed view to render on screen
              return convertView;
          }
      
      
 
}
