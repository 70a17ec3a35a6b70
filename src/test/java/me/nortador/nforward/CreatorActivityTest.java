/*
 * Robolectric helpers that ForwardingTest also uses, plus two tests of the main screen. mainScreen
 * reaches CreatorActivity through the real launch path with the tutorial skipped, and touch
 * replays what foreground dispatch does with a touched tag. The tests check that an empty number
 * only warns and that the FAQ button opens Faq.
 */
package me.nortador.nforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatorActivityTest {

	/** A read/write NDEF sticker, as the NFC radio hands it in. */
	static Tag sticker() {
		Bundle ndef = new Bundle();
		ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, null);
		ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
		ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
		ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
		// The Ndef object is built from these extras, so each one it reads is filled in: an empty
		// read/write type 2 sticker with 137 bytes of room, id {1}, NDEF as its only technology.
		return Tag.createMockTag(new byte[] {1}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0);
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) LaunchTest.app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The main screen, opened from the launcher with the tutorial skipped. */
	static ActivityController<CreatorActivity> mainScreen() {
		// Without the NFC feature the adapter is null, and the screen would never register
		// dispatch, leaving touch no PendingIntent to send.
		shadowOf(LaunchTest.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		// A stored "tutorial" true makes the launcher go straight to CreatorActivity, as
		// LaunchTest checks.
		LaunchTest.app().getSharedPreferences("SF", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
		LaunchTest.launch();
		Intent open = shadowOf(LaunchTest.app()).getNextStartedActivity();
		// setup runs through onResume, which registers the dispatch PendingIntent that touch
		// sends.
		return Robolectric.buildActivity(CreatorActivity.class, open).setup();
	}

	/** Delivers a touched sticker as the foreground dispatch does. */
	static void touch(ActivityController<CreatorActivity> screen, Tag tag) throws Exception {
		CreatorActivity activity = screen.get();
		// Sending the registered PendingIntent with the tag as fill-in starts CreatorActivity;
		// that started intent is then delivered to onNewIntent.
		shadowOf(NfcAdapter.getDefaultAdapter(activity)).getIntent()
				.send(activity, 0, new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag));
		screen.newIntent(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void touchWithEmptyNumberOnlyWarns() throws Exception {
		touch(mainScreen(), sticker());

		// The empty field fails the number check, so the only effect is the warning: no stored
		// number and no alarm.
		assertEquals(LaunchTest.app().getString(R.string.error_message_invalid_number), ShadowToast.getTextOfLatestToast());
		assertFalse(LaunchTest.app().getSharedPreferences("SF", Context.MODE_PRIVATE).contains("phoneToSaveAlways"));
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void faqButtonOpensFaq() {
		CreatorActivity activity = mainScreen().get();
		assertTrue(activity.findViewById(R.id.faq_btn).performClick());
		assertEquals(Faq.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
