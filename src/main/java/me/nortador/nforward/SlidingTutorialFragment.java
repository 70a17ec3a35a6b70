/*
 * Shows one tutorial page chosen by the "page" argument: 0 and 1 inflate plain layouts, and any
 * other value inflates the last page with an agree box, a don't-show-again box and a finish
 * button. Checking agree reveals the other two controls. The don't-show-again box sets a field
 * that onClick saves as the "tutorial" preference before it opens CreatorActivity and finishes the
 * host activity.
 */
package me.nortador.nforward;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class SlidingTutorialFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private ViewGroup rootView;
	
	/**
	 * Used by the system to recreate the fragment; the page number comes back in its arguments.
	 */
	public SlidingTutorialFragment()
	{
	}
	
	/**
	 * The page goes into the arguments rather than a field, so a fragment the system recreates
	 * through the empty constructor still gets its page back.
	 */
	public SlidingTutorialFragment(int pagenumber)
	{
		Bundle args = new Bundle();
		args.putInt("page", pagenumber);
		setArguments(args);
	}
	
    private int page;
    private TextView finishButton;
    private CheckBox agreeBox;
    private CheckBox dontShowAgainBox;
    private boolean dontShowAgain;
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Read again on every view creation, so a recreated view picks the same layout.
        page = getArguments().getInt("page");
        
        if(page == 0)
        {
        	rootView = (ViewGroup) inflater
          		      .inflate(R.layout.fragment_screen_slide_page, container, false);
        }
        
        else if(page == 1) 
        	rootView = (ViewGroup) inflater
      		      .inflate(R.layout.fragment_screen_slide_page1, container, false);   
        
        else
        {
        	rootView = (ViewGroup) inflater
      		      .inflate(R.layout.fragment_screen_slide_page2, container, false);  
        	finishButton = (TextView) rootView.findViewById(R.id.finish);
        	dontShowAgainBox = (CheckBox) rootView.findViewById(R.id.dontShowAgain);
        	finishButton.setOnClickListener(this);
        	
        	agreeBox = (CheckBox) rootView.findViewById(R.id.agree);
        	agreeBox.setOnCheckedChangeListener(this);
        	
        	dontShowAgainBox.setOnCheckedChangeListener(this);
    
        }
        return rootView;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Both listeners are only set on the last page, where agreeBox and dontShowAgainBox are
          // non-null, so comparing ids here is safe to reach.
          if (buttonView.getId() == agreeBox.getId()) {
                if (buttonView.isChecked())
                {
                    finishButton.setVisibility(View.VISIBLE);
                	dontShowAgainBox.setVisibility(View.VISIBLE);
                	
                }
                else
                {
                   	// Hiding the controls leaves dontShowAgain as it was last set, so re-checking
                   	// agree restores the earlier choice.
                   	finishButton.setVisibility(View.GONE);
                   	dontShowAgainBox.setVisibility(View.GONE);
                }
          } else if (buttonView.getId() == dontShowAgainBox.getId()) {
            	if (buttonView.isChecked())
                   dontShowAgain = true;
            	else
                   dontShowAgain = false;
          }
        }

	@Override
	public void onClick(View view) {
		
		if(view == finishButton)
		{
			prefs =  getActivity().getSharedPreferences("SF", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			// Both branches write the flag, so each finish replaces any earlier value; commit
			// writes it at once, before ScreenSlidePagerActivity can read it again.
			if(dontShowAgain  == true)
			{
				edit.putBoolean("tutorial", true);
				edit.commit();
			}
			
			else
			{
				edit.putBoolean("tutorial", false);
				edit.commit();
			}
			
			// CreatorActivity is started before the host finishes, which takes the tutorial out of
			// the back stack.
			Intent intent = new Intent(getActivity(), CreatorActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		
	}

}
