package me.nortador.nforward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Opens CreatorActivity straight away on top of its own slide layout.
 */
public class ScreenSlidePagerActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_screen_slide);
        Intent intent = new Intent(ScreenSlidePagerActivity.this, CreatorActivity.class);
		startActivity(intent);
	
    }

}
