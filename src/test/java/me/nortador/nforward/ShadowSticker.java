package me.nortador.nforward;

import android.nfc.TagLostException;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBasicTagTechnology;

/**
 * The sticker on the desk, for every test (robolectric.properties): while gone, connecting to it
 * fails as it does on a phone.
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
public class ShadowSticker extends ShadowBasicTagTechnology {
	/**
	 * Static, so a test can set it without an instance. BasicTagTechnology is hidden from the SDK,
	 * so it is named by className with isInAndroidSdk false.
	 */
	static boolean gone;

	@Override
	@Implementation
	protected void connect() throws IOException {
		if (gone) {
			// TagLostException is an IOException, as a lost sticker throws on a phone.
			throw new TagLostException();
		}
		// A present sticker connects as the default shadow does.
		super.connect();
	}

	@Resetter
	public static void reset() {
		gone = false;
	}
}
