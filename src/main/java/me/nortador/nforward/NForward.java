package me.nortador.nforward;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.PowerManager;

import me.nortador.nforward.forwarding.ConnectService;
import me.nortador.nforward.forwarding.DisconnectService;

/**
 * Static helpers that dial carrier codes and schedule the NFC connect and disconnect services.
 */
public class NForward {

	/**
	 * The key to use in Intent.
	 */
	public static final String PHONE_NUMBER = "me.nortador.nforward.forwarding.ConnectService";

	/**
	 * The delay time to wait until forwarding kicks in.
	 */
	public static final int CONNECT_DELAY = 1000;
	/**
	 * The time to wait between checking if the card goes out of the range.
	 */
	public static final int CHECK_INTERVAL = 5000;
	/**
	 * The time to wait until disconnect, in case the card went out of proximity.
	 */
	public static final int DISCONNECT_DELAY = 5000;

	/**
	 * Set once call forwarding has been requested.
	 */
	public static boolean CFEnabledFlag = false;

	/**
	 * Tech list.
	 */
	public static final String[][] TECH_LISTS = new String[][] { new String[] { Ndef.class
			.getName() } };
	
	public static SharedPreferences sharedPrefs;
	
	/**
	 * The scheme and fragment to build the tel URI.
	 */
	private static String telScheme = "tel", fragment = "#";
	
	/*
	 * Privates.
	 */

	/**
	 * Builds the tel URI based on the selected phone number.
	 * 
	 * @param number
	 *            The phone number to forward to.
	 * @return The tel URI containing the phone number.
	 */
	private static Uri buildTelUri(final String number) {
		// Placing "#" as the fragment puts a trailing "#" on the URI, which the service codes
		// need; "#61#" becomes tel:#61##.
		return Uri.fromParts(telScheme, number, fragment);
	}

	/**
	 * Dials the given URI and stores the forwarding state.
	 */
	private static void dialAndSaveFlag(final Context ctx, final Uri number, final boolean flag)
	{
		// ACTION_CALL places the call with no confirmation, and NEW_TASK is needed when ctx is not
		// an Activity.
		Intent dial = new Intent(Intent.ACTION_CALL);
		dial.setData(number);
		dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(dial);
		SharedPreferences prefs = ctx.getSharedPreferences("SF", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		
		System.out.println("SAVING CF FLAG IS: " + flag);
		
		// "CF" is the flag BootReceiver reads after a restart; "ONCE" is always written with the
		// same value.
		edit.putBoolean("CF", flag);
		edit.putBoolean("ONCE", flag);
		edit.commit();
	}

	/*
	 * Publics.
	 */

	/**
	 * Calls the service code to forward the calls.
	 * 
	 * @param ctx
	 *            The context to use for showing the dial dialog activity.
	 * @param forwardTo
	 *            The phone number to forward to.
	 */
	public static void enableCallForwarding(final Context ctx, final String forwardTo) {
		CFEnabledFlag = true;
		String schema = getForwardedNumber(ctx);
		// The saved schema takes the number at %s; with the default and 0123 this gives
		// **61*0123**5#.
		String number = String.format(schema, forwardTo);
		System.out.println("ABAB :" + number);
		Uri dialUri = buildTelUri(number);
		dialAndSaveFlag(ctx, dialUri, true);
		
	}
	
	public static String getForwardedNumber(Context ctx)
	{
		sharedPrefs = ctx.getSharedPreferences("SF", Context.MODE_PRIVATE);
		
		// Falls back to the built-in schema when the user has not saved one.
		return sharedPrefs.getString("forwardNumberToSave", "**61*%s**5#");

	}
	
	/**
	 * Calls the service code to disable the forward.
	 * 
	 * @param ctx
	 *            The context to use for showing the dial dialog activity.
	 */
	public static void disableCallForwarding(final Context ctx) {
		Uri dialUri = buildTelUri(getUnforwardNumber(ctx));
		System.out.println("ABAB :" + dialUri.toString());
		dialAndSaveFlag(ctx, dialUri, false);
	}
	
	public static String getUnforwardNumber(Context ctx)
	{
		sharedPrefs = ctx.getSharedPreferences("SF", Context.MODE_PRIVATE);
		
		// Falls back to the built-in cancel code when the user has not saved one.
		return sharedPrefs.getString("unforwardNumberToSave", "#61#");

	}

	/**
	 * Starts the connect service for a forward to be initiated after a short delay.
	 * 
	 * @param ctx
	 *            The context to use for starting the service.
	 * @param tag
	 *            The tag that was discovered to pass to the service.
	 * @param phone
	 *            The phone number to forward to.
	 */
	public static void startConnectService(final Context ctx, final Tag tag, final String phone) {
		Intent i = new Intent(ctx, ConnectService.class);
		i.putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NForward.PHONE_NUMBER, phone);
		// Request code 0 and an intent of the same component make this PendingIntent match the one
		// in stopConnectService, so cancel finds it.
		PendingIntent pi = PendingIntent.getService(ctx, 0, i, 0);
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first keeps repeated tag scans to one pending start.
		mgr.cancel(pi);
		// RTC_WAKEUP fires even with the device asleep, CONNECT_DELAY (1000 ms) after the call.
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + CONNECT_DELAY, pi);
	}

	/**
	 * Starts the disconnect service to monitor the out of range state.
	 * 
	 * @param ctx
	 *            The context to use for starting the service.
	 * @param tag
	 *            The tag that was discovered to pass to the service.
	 */
	public static void startDisconnectService(final Context ctx, final Tag tag) {
		Intent i = new Intent(ctx, DisconnectService.class);
		i.putExtra(NfcAdapter.EXTRA_TAG, tag);
		PendingIntent pi = PendingIntent.getService(ctx, 0, i, 0);
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(pi);
		// The first check runs after DISCONNECT_DELAY (5000 ms), then every CHECK_INTERVAL (5000
		// ms) until stopDisconnectService.
		mgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DISCONNECT_DELAY,
				CHECK_INTERVAL, pi);
	}

	/**
	 * Stop the disconnect service for monitoring.
	 * 
	 * @param ctx
	 *            The context to use for stopping the service.
	 */
	public static void stopDisconnectService(final Context ctx) {
		// Extras are ignored when PendingIntents are matched, so this bare intent still cancels
		// the alarm set with a tag.
		PendingIntent pi = PendingIntent.getService(ctx, 0, new Intent(ctx, DisconnectService.class), 0);
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(pi);
	}

	/**
	 * Stop the connect service from starting.
	 * 
	 * @param ctx
	 *            The context to use for stopping the service.
	 */
	public static void stopConnectService(final Context ctx) {
		PendingIntent pi = PendingIntent.getService(ctx, 0, new Intent(ctx, ConnectService.class), 0);
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(pi);
	}

	/**
	 * Used to get the state of the screen.
	 * 
	 * @param ctx
	 *            The context to use for looking up the power service.
	 * @return Returns true if the screen is on or the power service is unavailable.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isScreenOn(final Context ctx) {
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		// Defaults to true so a missing power service counts as screen on.
		boolean isScreenOn = true;
		if (pm != null) {
			isScreenOn = pm.isScreenOn();
		}
		return isScreenOn;
	}

	/**
	 * Checks if this tag supports NDEF.
	 * 
	 * @param tag
	 *            The tag to check.
	 * @return Returns true if the used tag is a NDEF supported tag.
	 */
	public static boolean tagSupportsNdef(final Tag tag) {
		return tag != null && Ndef.get(tag) != null;
	}

	/**
	 * Checks if the entered string is a valid phone number. Can handle plus sign.
	 * 
	 * @param str
	 *            The string to check for being a phone number.
	 * @return Returns true if this is a proper phone number.
	 */
	public static boolean isValidPhoneNumber(final String str) {
		// Accepts digits with one optional leading plus; "+4412" passes, an empty string, spaces
		// or dashes fail, and null gives false.
		return str == null ? false : str.matches("^\\+?(\\d+)$");
	}
}
