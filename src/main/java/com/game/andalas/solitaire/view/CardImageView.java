/*
 * Shows one picture tile, placed and sized from a rectangle, that reports a touch-down to an
 * OnPictureClickListener with its picture type and index. It fades briefly while pressed and draws
 * a shared checkmark in its lower-right corner while checked. setPicture supplies the index and
 * type that a touch reports, so it should run before the tile can be touched.
 */
package com.game.andalas.solitaire.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.andalas.solitaire.util.BitmapDecoder;

import java.io.FileNotFoundException;

public class CardImageView extends ImageView implements View.OnTouchListener {
	/**
	 * One checkmark bitmap is shared by every instance. It is rebuilt only when a view is
	 * constructed with a different tile height.
	 */
	private static Bitmap checkmarkBitmap = null;
	private Rect clipBounds;
	private boolean checked;
	private int index;
	private OnPictureClickListener listener;
	private PictureType pictureType;

	public enum PictureType {
		PIC_BACKGROUND, PIC_CARDBACK
	}

	public interface OnPictureClickListener {
		public void onPictureClick(PictureType pictureType, int index);
	}

	public CardImageView(Context context, Rect rect, float rotateDegree) {
		super(context);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				rect.right - rect.left, rect.bottom - rect.top);
		layoutParams.leftMargin = rect.left;
		layoutParams.topMargin = rect.top;
		setLayoutParams(layoutParams);

		this.setOnTouchListener(this);

		// The checkmark side is the tile height divided by 2.5, so an 80 px tall tile gets a 32 px
		// square mark.
		int height = (int) ((rect.bottom - rect.top) / 2.5);
		if (checkmarkBitmap == null || checkmarkBitmap.getHeight() != height) {
			if (checkmarkBitmap != null) {
				checkmarkBitmap.recycle();
			}
			checkmarkBitmap = BitmapLoader.loadBitmap(getContext(), "gou",
					height, height);
		}

		clipBounds = new Rect();
	}

	public int getIndex() {
		return index;
	}

	public void setListener(OnPictureClickListener l) {
		this.listener = l;
	}

	public void setPicture(String resName, boolean cachedFile, int index,
			PictureType t) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// A cached picture is decoded from the app's private files at the tile's layout size. If
		// the file is missing, the error is only logged and the previous image stays, while index
		// and type are still updated below.
		if (cachedFile) {
			try {
				setImageBitmap(BitmapDecoder.decode(getContext()
						.openFileInput(resName), layoutParams.width,
						layoutParams.height));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			setImageBitmap(BitmapLoader.loadBitmap(getContext(), resName,
					layoutParams.width, layoutParams.height));
		}
		this.index = index;
		this.pictureType = t;
	}

	public void setChecked(boolean s) {
		checked = s;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (checked && checkmarkBitmap != null) {
			// Translating by the clip size minus the mark size puts the mark in the lower-right
			// corner: a 60 by 80 clip with a 32 px mark draws it at (28, 48). restoreToCount then
			// undoes both the translate and the clip.
			canvas.getClipBounds(clipBounds);
			int saveCnt = canvas.getSaveCount();
			canvas.save();
			canvas.translate(
					clipBounds.right - clipBounds.left
							- checkmarkBitmap.getWidth(), clipBounds.bottom
							- clipBounds.top - checkmarkBitmap.getHeight());
			canvas.clipRect(0, 0, checkmarkBitmap.getWidth(),
					checkmarkBitmap.getHeight());
			canvas.drawBitmap(checkmarkBitmap, 0, 0, null);
			canvas.restoreToCount(saveCnt);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		AlphaAnimation alpha;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onPictureClick(pictureType, index);
			alpha = new AlphaAnimation(1.0f, 0.8f);
			alpha.setDuration(200);
			startAnimation(alpha);
			break;
		case MotionEvent.ACTION_UP:
			alpha = new AlphaAnimation(0.8f, 1.0f);
			alpha.setDuration(200);
			startAnimation(alpha);
			break;
		default:
			break;
		}
		// Returning true consumes the gesture, so ACTION_UP is delivered and the fade back to full
		// opacity runs.
		return true;
	}
}
