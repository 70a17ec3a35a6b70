/*
 * Lets the user enter the number to forward calls to, and takes over delivery of touched NFC tags
 * while this screen is in front. The PendingIntent built in onCreate is registered in onResume and
 * released in onPause, so a tag reaches onNewIntent only while the screen is visible. onNewIntent
 * checks the tag, then the typed number, and only when both pass does it store the number under
 * "phoneToSaveAlways" in "SF" and hand the tag and number to NForward.startConnectService.
 */
package me.nortador.nforward;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The main screen: the office number to forward to, which a touched sticker saves and forwards the
 * calls to, and the button to the FAQ.
 */
public class CreatorActivity extends Activity implements View.OnClickListener {

	private EditText phoneNumber;
	private NfcAdapter nfcAdapter;
	private PendingIntent nfcIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.creator);

		phoneNumber = (EditText) findViewById(R.id.edit_phone_number);
		// The empty default leaves the field blank until onNewIntent has stored a number once.
		phoneNumber.setText(getSharedPreferences("SF", MODE_PRIVATE).getString("phoneToSaveAlways", ""));

		findViewById(R.id.faq_btn).setOnClickListener(this);

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// The screen still opens without an adapter, and the null checks in onResume and onPause
		// then skip dispatch entirely.
		if (nfcAdapter == null)
		{
			Toast.makeText(this, R.string.error_message_no_nfc, Toast.LENGTH_LONG).show();
		}
		// SINGLE_TOP hands a touched tag to onNewIntent of this very screen.
		Intent self = new Intent(this, CreatorActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		nfcIntent = PendingIntent.getActivity(this, 0, self, 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (nfcAdapter != null)
		{
			// NFC switched off only warns: dispatch is still registered below.
			if (!nfcAdapter.isEnabled())
			{
				Toast.makeText(this, R.string.error_message_nfc_off, Toast.LENGTH_LONG).show();
			}
			nfcAdapter.enableForegroundDispatch(this, nfcIntent, null, NForward.TECH_LISTS);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (nfcAdapter != null)
		{
			// Foreground dispatch may only be held while the activity is resumed, so it is
			// released here as it was taken in onResume.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// The field is read at touch time, so whatever is typed then is used, even if it was never
		// stored.
		String number = phoneNumber.getText().toString();

		// The tag is checked first, so an unsuitable tag warns about the tag even when the number
		// is also invalid. An invalid number stores nothing and starts nothing.
		if (!NForward.tagSupportsNdef(tag))
		{
			Toast.makeText(this, R.string.error_message_tag, Toast.LENGTH_LONG).show();
		}
		else if (!NForward.isValidPhoneNumber(number))
		{
			Toast.makeText(this, R.string.error_message_invalid_number, Toast.LENGTH_LONG).show();
		}
		else
		{
			// BootReceiver reads the number back to forward again after a restart.
			getSharedPreferences("SF", MODE_PRIVATE).edit().putString("phoneToSaveAlways", number).commit();
			NForward.startConnectService(this, tag, number);
		}
	}

	@Override
	public void onClick(View view) {
		// CreatorActivity.this is the same object as this here.
		startActivity(new Intent(CreatorActivity.this, Faq.class));
	}

}
