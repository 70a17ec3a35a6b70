/*
 * Follows forwarding end to end: calls are the ACTION_CALL activities started, alarms are fired by
 * sending their PendingIntents, and the "CF" preference tells whether forwarding is on. Sending an
 * alarm only records the service it starts; runStartedService then runs it. The tests cover the
 * touch, forward and undo cycle, a stored schema, the screen-off skip and restarting after boot.
 */
package me.nortador.nforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.PowerManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import me.nortador.nforward.forwarding.ConnectService;
import me.nortador.nforward.forwarding.DisconnectService;

/**
 * The dialer is the next started activity, the alarms are Robolectric's, and ShadowSticker is the
 * sticker on the desk.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {

	/** Runs the service that a started intent names, as Android would. */
	private static void runStartedService() throws Exception {
		Intent started = shadowOf(LaunchTest.app()).getNextStartedService();
		Class<? extends IntentService> service =
				Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class);
		// handleIntent runs onHandleIntent on the test thread, so the service's calls and alarms
		// are in place when it returns.
		Robolectric.buildIntentService(service, started).handleIntent();
	}

	/** The number of the next call placed, or null when none was. */
	private static String dialed() {
		Intent call = shadowOf(LaunchTest.app()).getNextStartedActivity();
		if (call == null) {
			return null;
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// For a tel: URI the scheme-specific part is the dialed code, such as "**61*0123**5#".
		return call.getData().getSchemeSpecificPart();
	}

	private static boolean forwarding() {
		// A flag never set counts as not forwarding.
		return LaunchTest.app().getSharedPreferences("SF", Context.MODE_PRIVATE).getBoolean("CF", false);
	}

	@Test
	public void touchForwardsCallsAndLeavingTheStickerUndoesIt() throws Exception {
		ActivityController<CreatorActivity> screen = CreatorActivityTest.mainScreen();
		((EditText) screen.get().findViewById(R.id.edit_phone_number)).setText("0123");
		CreatorActivityTest.touch(screen, CreatorActivityTest.sticker());
		// The number is stored at touch time, before any service has run.
		assertEquals("0123", LaunchTest.app().getSharedPreferences("SF", Context.MODE_PRIVATE).getString("phoneToSaveAlways", null));

		// The connect alarm carries the number and the sticker: the forward code, then the checks.
		CreatorActivityTest.alarms().getNextScheduledAlarm().operation.send();
		runStartedService();
		assertEquals("**61*0123**5#", dialed());
		assertTrue(forwarding());
		// The check alarm repeats every NForward.CHECK_INTERVAL.
		assertEquals(NForward.CHECK_INTERVAL, CreatorActivityTest.alarms().peekNextScheduledAlarm().interval);

		CreatorActivityTest.alarms().peekNextScheduledAlarm().operation.send();
		runStartedService();
		// The sticker still answers, so nothing is dialed and the check alarm stays.
		assertNull(dialed());

		// From now on connecting throws TagLostException, so the check dials the cancel code,
		// clears "CF" and removes the alarm.
		ShadowSticker.gone = true;
		CreatorActivityTest.alarms().peekNextScheduledAlarm().operation.send();
		runStartedService();
		assertEquals("#61#", dialed());
		assertFalse(forwarding());
		assertNull(CreatorActivityTest.alarms().peekNextScheduledAlarm());
	}

	@Test
	public void savedSchemaIsDialedAndNoStickerIsWatchedWithoutOne() throws Exception {
		LaunchTest.app().getSharedPreferences("SF", Context.MODE_PRIVATE).edit().putString("forwardNumberToSave", "*21*%s#").commit();
		// Without EXTRA_TAG the service dials but schedules no checks.
		Robolectric.buildIntentService(ConnectService.class,
				new Intent().putExtra(NForward.PHONE_NUMBER, "0123")).handleIntent();
		// The "%s" in the stored schema is replaced by the number.
		assertEquals("*21*0123#", dialed());
		assertNull(CreatorActivityTest.alarms().peekNextScheduledAlarm());
	}

	@Test
	public void stickerIsNotCheckedWithTheScreenOff() throws Exception {
		ShadowSticker.gone = true;
		// With the screen off the check never connects, so even a gone sticker leaves forwarding
		// on.
		shadowOf((PowerManager) LaunchTest.app().getSystemService(PowerManager.class)).setIsScreenOn(false);
		Robolectric.buildIntentService(DisconnectService.class,
				new Intent().putExtra(NfcAdapter.EXTRA_TAG, CreatorActivityTest.sticker())).handleIntent();
		assertNull(dialed());
	}

	@Test
	public void bootForwardsAgainOnlyWhenForwarding() throws Exception {
		LaunchTest.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is queued; idling the main looper delivers it.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(LaunchTest.app()).getNextStartedService());

		LaunchTest.app().getSharedPreferences("SF", Context.MODE_PRIVATE).edit()
				.putBoolean("CF", true).putString("phoneToSaveAlways", "0123").commit();
		LaunchTest.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		runStartedService();
		assertEquals("**61*0123**5#", dialed());
	}
}
