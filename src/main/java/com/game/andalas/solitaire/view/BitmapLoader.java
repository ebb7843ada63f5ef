/*
 * Finds a drawable by its resource name, opens it as a raw stream and passes it to BitmapDecoder
 * for decoding and scaling.
 */
package com.game.andalas.solitaire.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.game.andalas.solitaire.util.BitmapDecoder;

public class BitmapLoader {
	/** The app's drawable of that name, at width x height. */
	public static Bitmap loadBitmap(Context context, String name, int width,
			int height) {
		// An unknown name gives id 0, which openRawResource rejects with an exception.
		int id = context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
		return BitmapDecoder.decode(context.getResources().openRawResource(id),
				width, height);
	}
}
