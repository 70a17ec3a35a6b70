/*
 * Checks the "tutorial" preference first and, if it is true, jumps to CreatorActivity; otherwise
 * it builds a three-page ViewPager of SlidingTutorialFragment pages with a zoom-out transition,
 * and the last page is where the preference gets written.
 */
package me.nortador.nforward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

/**
 * Shows the three tutorial pages, or opens CreatorActivity straight away once "don't show again"
 * was saved as "tutorial" at the tutorial's end.
 */
public class ScreenSlidePagerActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_screen_slide);
        if (getSharedPreferences("SF", MODE_PRIVATE).getBoolean("tutorial", false)) {
            Intent intent = new Intent(ScreenSlidePagerActivity.this, CreatorActivity.class);
            startActivity(intent);
            // finish plus return skips building the pager and keeps this activity out of the back
            // stack.
            finish();
            return;
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is made for each request, and its page index travels in its
                // arguments, so pages survive being recreated.
                return new SlidingTutorialFragment(position);
            }

            @Override
            public int getCount() {
                // Must stay in step with SlidingTutorialFragment, which treats every index above 1
                // as the last page.
                return 3;
            }
        });
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

}
