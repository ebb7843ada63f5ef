/*
 * Decodes an image stream and resizes it to fixed dimensions; BitmapLoader routes the app's
 * drawables through it.
 */
package com.game.andalas.solitaire.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
	/** Decodes the stream, closes it and gives the image scaled to width x height. */
	public static Bitmap decode(InputStream in, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Width and height are used as given, so the aspect ratio is not kept; true turns on
		// filtering.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
