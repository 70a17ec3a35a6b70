/*
 * Checks that the FAQ list shows nine rows numbered from "1", and that clicking a row opens a
 * dialog whose title, header and body match the FaqModel at that position.
 */
package me.nortador.nforward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

	@Test
	public void showsNineNumberedQuestionsAndOpensTheClickedOne() {
		Faq faq = Robolectric.setupActivity(Faq.class);
		ListView list = (ListView) faq.findViewById(R.id.listView);
		// Robolectric does not lay out list rows by itself; this creates the row views that
		// getChildAt reads.
		shadowOf(list).populateItems();
		assertEquals(9, list.getCount());
		assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.number_text)).getText().toString());

		// Position 2 counts from zero, so it is question 3 in the title.
		shadowOf(list).performItemClick(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		FaqModel third = (FaqModel) list.getItemAtPosition(2);
		assertEquals("Faq - Question 3", shadowOf(dialog).getTitle().toString());
		assertEquals(third.getHeader(), ((TextView) dialog.findViewById(R.id.header)).getText().toString());
		assertEquals(third.getText(), ((TextView) dialog.findViewById(R.id.body)).getText().toString());
	}
}
