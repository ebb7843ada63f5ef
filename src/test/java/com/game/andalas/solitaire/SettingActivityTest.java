/*
 * Drives SettingActivity end to end under Robolectric with native graphics, pressing thumbnails
 * found through the dialog's content views. The single test checks that plain presses store the
 * card back and background names, that a cancelled picker result changes nothing, and that an OK
 * result stores the picked PNG as the custom card back. A fresh activity must then draw that
 * picture in the slot and show the extra view.
 */
package com.game.andalas.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {
	private Dialog dialog;

	/**
	 * Idling the main looper lets the work posted while the dialog is shown, such as its layout
	 * passes, run before the dialog is read.
	 */
	private Activity start() {
		Activity activity = Robolectric.buildActivity(SettingActivity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		return activity;
	}

	// Thumbnail i of picker 0 (card backs) or 1 (backgrounds).
	private View thumb(int picker, int i) {
		// The dialog's content container holds the activity's LinearLayout, whose children are the
		// picker frames in order.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog
				.findViewById(R.id.content)).getChildAt(0);
		return ((ViewGroup) content.getChildAt(picker)).getChildAt(i);
	}

	private static void press(View v) {
		// A lone ACTION_DOWN is the whole press; no ACTION_UP follows.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void choosesPicturesAndStoresCustomCardBack() throws Exception {
		Activity activity = start();
		// On layoutItems' grid, not at the 200 px margins that populate gives.
		assertEquals(5, thumb(0, 0).getTop());
		press(thumb(0, 1));
		press(thumb(1, 1));
		assertEquals("cardback2", new GameSettings(activity).getCardBack());
		assertEquals("background2", new GameSettings(activity).getBackground());

		// A cancelled pick changes nothing.
		press(thumb(0, 3));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancelled result reaches onActivityResult and takes its early return.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("cardback2", new GameSettings(activity).getCardBack());

		// A 4 x 4 magenta PNG in the cache directory, handed back as a file Uri, stands for the
		// image the player picks.
		File png = new File(activity.getCacheDir(), "picked.png");
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.MAGENTA);
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		press(thumb(0, 3));
		pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		GameSettings settings = new GameSettings(activity);
		// The copied file was saved under the name getLastPicture gave, and selectLastPicture
		// stored that name.
		assertEquals("custom_cardback", settings.getCardBack());
		assertTrue(settings.isCustomCardBack());
		assertFalse(settings.isCustomBackground());

		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(activity.isFinishing());

		// A second activity must read the stored setting and file back on its own.
		start();
		View slot = thumb(0, 3);
		Bitmap shown = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(),
				Bitmap.Config.ARGB_8888);
		slot.draw(new Canvas(shown));
		// Sampled at the top middle, well away from the checkmark in the bottom-right corner.
		assertEquals(Color.MAGENTA, shown.getPixel(slot.getWidth() / 2, 10));
		// Once a custom picture exists, the extra view is shown so another one can be asked for.
		assertEquals(View.VISIBLE, thumb(0, 4).getVisibility());
	}
}
