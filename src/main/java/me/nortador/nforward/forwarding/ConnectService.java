package me.nortador.nforward.forwarding;

import android.app.IntentService;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import me.nortador.nforward.NForward;

/**
 * Dials the forward code for the number it is given, then, when a sticker came with it, schedules
 * the checks that undo the forward once the sticker is gone.
 */
public class ConnectService extends IntentService {

	/**
	 * IntentService needs this public no-argument constructor; the name labels its worker thread.
	 */
	public ConnectService()
	{
		super("ConnectService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// The forward code is dialed even when no sticker is given, and before any checks are
		// scheduled.
		NForward.enableCallForwarding(this, intent.getStringExtra(NForward.PHONE_NUMBER));
		// After a boot no sticker is handed in, so nothing is watched.
		if (tag != null)
		{
			NForward.startDisconnectService(this, tag);
		}
	}
}
