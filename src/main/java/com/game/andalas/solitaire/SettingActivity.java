/*
 * Builds a SettingDialog holding one PictureSelector for card backs and one for backgrounds, both
 * over the same GameSettings. Presses on ready pictures are handled and stored inside the
 * selectors. A request for a custom picture comes back as onTypeSelected, which records the asking
 * selector in picking and starts an image picker. onActivityResult then copies the chosen image
 * into the private file named by that selector's getLastPicture and calls selectLastPicture, so
 * picking must be set before the result arrives. The OK button dismisses the dialog and finishes
 * the activity.
 */
package com.game.andalas.solitaire;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.game.andalas.solitaire.view.CardImageView;
import com.game.andalas.solitaire.view.PictureSelector;
import com.game.andalas.solitaire.view.SettingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Example: a settings dialog with the card back and background pickers. A press on a custom slot
 * picks an image, which is stored as that slot's app-private file and chosen.
 */
public class SettingActivity extends Activity implements
		PictureSelector.SelectionListener {
	/**
	 * Request code that lets onActivityResult tell this picker's result from any other.
	 */
	private static final int PICK_IMAGE = 1;
	private PictureSelector cardBackSelector;
	private PictureSelector backgroundSelector;
	// The selector whose custom picture is being picked.
	private PictureSelector picking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSettings settings = new GameSettings(this);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		// Card backs are added first and backgrounds second; the tests find the pickers by that
		// order, as children 0 and 1.
		cardBackSelector = addSelector(content,
				CardImageView.PictureType.PIC_CARDBACK, settings);
		backgroundSelector = addSelector(content,
				CardImageView.PictureType.PIC_BACKGROUND, settings);
		new SettingDialog.Builder(this).setTitle(getString(R.string.settings))
				.setContentView(content)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).create().show();
	}

	private PictureSelector addSelector(LinearLayout content,
			CardImageView.PictureType type, GameSettings settings) {
		FrameLayout frame = new FrameLayout(this);
		final PictureSelector selector = new PictureSelector(this, frame, type,
				settings, this);
		// populate fills the frame with thumbnails; their grid positions come only from
		// layoutItems in the listener below.
		selector.populate();
		// FrameLayout's own layout puts the thumbnails back at their margins, so the grid is laid
		// out again after each of its layout passes.
		frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				selector.layoutItems(v.getWidth());
			}
		});
		content.addView(frame);
		return selector;
	}

	public void onTypeSelected(CardImageView.PictureType t) {
		// Any type other than PIC_CARDBACK is routed to the background selector.
		picking = (t == CardImageView.PictureType.PIC_CARDBACK) ? cardBackSelector
				: backgroundSelector;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	/**
	 * Nothing to do here: the selector has already stored the chosen name in GameSettings.
	 */
	public void onPictureSelected(CardImageView.PictureType t,
			String selectedPicture) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code returns before any file or setting is touched.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// Opening with MODE_PRIVATE replaces whatever earlier picture that slot's file held.
			OutputStream out = openFileOutput(picking.getLastPicture(),
					MODE_PRIVATE);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks and stops at the end of the stream, when read gives -1.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// Runs only after both streams are closed, so the selector reads the complete file.
			picking.selectLastPicture();
		} catch (IOException e) {
			// On a failed copy the error is printed, and the selection stays as it was.
			e.printStackTrace();
		}
	}
}
