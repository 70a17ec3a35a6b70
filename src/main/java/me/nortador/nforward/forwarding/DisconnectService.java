package me.nortador.nforward.forwarding;

import android.app.IntentService;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.io.IOException;

import me.nortador.nforward.NForward;

/**
 * Run every NForward.CHECK_INTERVAL: once the sticker no longer answers, dials the cancel code and
 * stops the checks.
 */
public class DisconnectService extends IntentService {

	public DisconnectService()
	{
		super("DisconnectService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// NFC cannot read while the screen is off, so the sticker is only checked with it on.
		if (NForward.isScreenOn(this) && !stickerAnswers(tag))
		{
			// The cancel code is dialed first, then the repeating check is stopped, so no later
			// run dials it again.
			NForward.disableCallForwarding(this);
			NForward.stopDisconnectService(this);
		}
	}

	/**
	 * Connects to the sticker and closes the connection again; a sticker out of range throws
	 * TagLostException, an IOException.
	 */
	private static boolean stickerAnswers(final Tag tag)
	{
		// A tag without NDEF counts as gone.
		if (!NForward.tagSupportsNdef(tag))
		{
			return false;
		}
		// try-with-resources closes the connection, so the next check can connect again.
		try (Ndef ndef = Ndef.get(tag))
		{
			ndef.connect();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
