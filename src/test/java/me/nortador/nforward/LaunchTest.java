/*
 * Shared helpers that start the app from its launcher activity, and the tests of the tutorial it
 * shows. launcher resolves the manifest's launch intent to a class, builds that activity through
 * onResume and idles the main looper so work posted during setup has run. The tests cover the
 * three-page tutorial and its screenshot, the finish and "don't show again" controls tied to the
 * agree box, the skip stored under "tutorial", a rotation on the last page and the page
 * transformer.
 */
package me.nortador.nforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, from the activity that the manifest names MAIN/LAUNCHER, and
 * follows the tutorial. The first test is the README's start command: it saves the screen to
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher activity, created, started and resumed from the manifest's launch intent. */
	static ActivityController<? extends Activity> launcher() {
		// The launch intent names the MAIN/LAUNCHER activity; with none it is null and the next
		// line throws.
		Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> launcher;
		try {
			launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes a test failure, so callers declare nothing.
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
		// Idling lets anything posted during setup run first, such as starting CreatorActivity
		// when the tutorial is skipped.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static Activity launch() {
		return launcher().get();
	}

	@Test
	public void launchShowsFirstOfThreeTutorialPages() throws Exception {
		Activity activity = launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(pager.isShown());

		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw produce real pixels; the decor view has its size once
		// setup has laid it out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the "target" folder must exist or
		// opening fails.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void lastPageShowsFinishWhileAgreedAndFinishSavesDontShowAgain() {
		Activity activity = launch();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		// Idling lets the page switch settle before the last page's views are looked up.
		ShadowLooper.idleMainLooper();
		CheckBox agree = (CheckBox) activity.findViewById(R.id.agree);
		View finish = activity.findViewById(R.id.finish);
		CheckBox dontShowAgain = (CheckBox) activity.findViewById(R.id.dontShowAgain);
		// Finish stays hidden until the agree box is checked, and hides again when it is
		// unchecked, together with "don't show again".
		assertEquals(View.GONE, finish.getVisibility());

		agree.setChecked(true);
		assertEquals(View.VISIBLE, finish.getVisibility());
		assertEquals(View.VISIBLE, dontShowAgain.getVisibility());
		agree.setChecked(false);
		assertEquals(View.GONE, finish.getVisibility());
		assertEquals(View.GONE, dontShowAgain.getVisibility());

		agree.setChecked(true);
		dontShowAgain.setChecked(true);
		// Finishing with "don't show again" checked stores "tutorial" true, opens CreatorActivity
		// and closes the tutorial.
		finish.performClick();
		assertTrue(app().getSharedPreferences("SF", Context.MODE_PRIVATE).getBoolean("tutorial", false));
		assertEquals(CreatorActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchAfterDontShowAgainOpensMainScreenAtOnce() {
		app().getSharedPreferences("SF", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
		Activity activity = launch();
		assertEquals(CreatorActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lastPageSurvivesRotation() {
		ActivityController<? extends Activity> controller = launcher();
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// recreate destroys and rebuilds the activity as a rotation does; the agree box being
		// shown means the last page was restored.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		assertTrue(controller.get().findViewById(R.id.agree).isShown());
	}

	@Test
	public void transformerZoomsOutAndFadesSwipedPage() {
		View page = new View(app());
		// At position 0.5 the page is halfway swiped; it should be at scale 0.85 and alpha 0.5,
		// each within 0.001.
		new ZoomOutPageTransformer().transformPage(page, 0.5f);
		assertEquals(0.85f, page.getScaleX(), 0.001f);
		assertEquals(0.5f, page.getAlpha(), 0.001f);
	}
}
