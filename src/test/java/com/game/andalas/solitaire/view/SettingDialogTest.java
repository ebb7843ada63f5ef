/*
 * Builds a SettingDialog with a title, a content view, a positive and a neutral button, shows it,
 * and checks where each part lands in the dialog's layout. Every click records the dialog and
 * button code the listener receives, so the test can confirm that each button reports its own
 * dialog and its own code.
 */
package com.game.andalas.solitaire.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game.andalas.solitaire.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
	/**
	 * Each click adds two entries, the dialog and then the button code, so two clicks give four.
	 */
	private final List<Object> clicks = new ArrayList<Object>();

	private DialogInterface.OnClickListener recorder() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(dialog);
				clicks.add(which);
			}
		};
	}

	@Test
	public void buildsDialogWhoseButtonsReportThemselves() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup()
				.get();
		View content = new View(activity);
		SettingDialog dialog = new SettingDialog.Builder(activity)
				.setTitle("Settings").setContentView(content)
				.setPositiveButton(R.string.ok, recorder())
				.setNeutralButton(R.string.cancel, recorder()).create();
		dialog.show();

		assertEquals("Settings",
				((TextView) dialog.findViewById(R.id.title)).getText()
						.toString());
		ViewGroup container = (ViewGroup) dialog.findViewById(R.id.content);
		assertEquals(1, container.getChildCount());
		assertSame(content, container.getChildAt(0));
		// No negative button was set, so that button is hidden with GONE and takes no space.
		assertEquals(View.GONE,
				dialog.findViewById(R.id.negativeButton).getVisibility());
		Button positive = (Button) dialog.findViewById(R.id.positiveButton);
		// The button text is resolved from R.string.ok.
		assertEquals("OK", positive.getText().toString());

		positive.performClick();
		dialog.findViewById(R.id.neuButton).performClick();
		assertEquals(4, clicks.size());
		assertSame(dialog, clicks.get(0));
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicks.get(1));
		assertSame(dialog, clicks.get(2));
		assertEquals(DialogInterface.BUTTON_NEUTRAL, clicks.get(3));
		// The dialog's window carries the fullscreen flag.
		assertTrue((dialog.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
