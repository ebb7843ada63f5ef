/*
 * Checks PictureSelector and CardImageView on a bare activity and FrameLayout, reading results
 * from drawn pixels, from GameSettings and from two fields the listener fills. selector builds,
 * populates and lays out a picker 200 px wide, so every test sees the same grid. press sends a
 * bare touch down, and checked compares the centre of the checkmark corner with the gou drawable.
 * The tests cover choosing card backs and backgrounds, the grid geometry, the custom slot's two
 * roles, and how a single thumbnail loads its picture.
 */
package com.game.andalas.solitaire.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.game.andalas.solitaire.GameSettings;

import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSelectorTest {
	private Activity activity;
	private FrameLayout frame;
	/**
	 * The last names passed to the two listener callbacks; each stays null until its callback
	 * fires.
	 */
	private String selected;
	private CardImageView.PictureType typeSelected;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		frame = new FrameLayout(activity);
	}

	private PictureSelector selector(CardImageView.PictureType type) {
		PictureSelector selector = new PictureSelector(activity, frame, type,
				new GameSettings(activity),
				new PictureSelector.SelectionListener() {
					public void onTypeSelected(CardImageView.PictureType t) {
						typeSelected = t;
					}

					public void onPictureSelected(CardImageView.PictureType t,
							String picture) {
						selected = picture;
					}
				});
		selector.populate();
		// 200 px gives two grid columns, the geometry layoutItemsPlacesGrid asserts.
		selector.layoutItems(200);
		return selector;
	}

	private CardImageView thumb(int i) {
		return (CardImageView) frame.getChildAt(i);
	}

	private static void press(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static int pixel(View v, int x, int y) {
		// Draws the view into a bitmap of its own size, so the view must be laid out first or the
		// size is zero.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	private static int colour(Bitmap b) {
		// Pictures are compared by one centre pixel, so two drawables are told apart only if their
		// centres differ.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	// The centre of the checkmark, whose side is the view height over 2.5.
	private boolean checked(View v) {
		// For an 80 px tall thumbnail the side is 32, so the sample falls 16 px in from the right
		// and bottom edges.
		int side = (int) (v.getHeight() / 2.5);
		return pixel(v, v.getWidth() - side / 2, v.getHeight() - side / 2) == colour(BitmapLoader
				.loadBitmap(activity, "gou", 8, 8));
	}

	@Test
	public void choosesCardBack() {
		selector(CardImageView.PictureType.PIC_CARDBACK);
		// Three card backs, the custom slot and the extra view.
		assertEquals(5, frame.getChildCount());
		// At (30, 10), near the top middle, the card picture shows clear of the checkmark.
		assertEquals(colour(BitmapLoader.loadBitmap(activity, "cardback2", 8, 8)),
				pixel(thumb(1), 30, 10));
		// The default card back, cardback1, sits at index 0 and starts checked.
		assertTrue(checked(thumb(0)));
		assertFalse(checked(thumb(1)));

		press(thumb(1));
		assertTrue(checked(thumb(1)));
		assertFalse(checked(thumb(0)));
		assertEquals("cardback2", new GameSettings(activity).getCardBack());
		assertEquals("cardback2", selected);
	}

	@Test
	public void choosesBackground() {
		selector(CardImageView.PictureType.PIC_BACKGROUND);
		// Four views here, against five for card backs.
		assertEquals(4, frame.getChildCount());
		// The thumbnail shows the "background2_small" drawable, while the stored name is
		// "background2".
		assertEquals(colour(BitmapLoader.loadBitmap(activity,
				"background2_small", 8, 8)), pixel(thumb(1), 30, 10));
		assertTrue(checked(thumb(0)));

		press(thumb(1));
		assertTrue(checked(thumb(1)));
		assertFalse(checked(thumb(0)));
		assertEquals("background2", new GameSettings(activity).getBackground());
		// Choosing a background leaves the card back at its default.
		assertEquals("cardback1", new GameSettings(activity).getCardBack());
		assertEquals("background2", selected);
	}

	@Test
	public void layoutItemsPlacesGrid() {
		selector(CardImageView.PictureType.PIC_CARDBACK);
		// 60x80 cards with 30x10 gaps: two 100 px columns in 200 px, three rows of 90 px.
		assertEquals(270, frame.getMinimumHeight());
		// Index i sits at column i % 2 and row i / 2: thumb 0 is centred in columns 0 to 100,
		// giving left 20 and top 5, half the 10 px gap. Thumb 3 gets 100 + 20 and 90 + 5; thumb 4
		// starts row 2 at 185.
		assertEquals(new Rect(20, 5, 80, 85), bounds(thumb(0)));
		assertEquals(new Rect(120, 95, 180, 175), bounds(thumb(3)));
		assertEquals(new Rect(20, 185, 80, 265), bounds(thumb(4)));
	}

	private static Rect bounds(View v) {
		return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	@Test
	public void customSlotAsksForPictureUntilOneIsStored() throws Exception {
		PictureSelector selector = selector(CardImageView.PictureType.PIC_CARDBACK);
		// The extra view stays invisible until a custom picture has been stored.
		assertEquals(View.INVISIBLE, thumb(4).getVisibility());
		// An empty custom slot only asks the listener for a picture; it neither selects a name nor
		// changes the setting.
		press(thumb(3));
		assertEquals(CardImageView.PictureType.PIC_CARDBACK, typeSelected);
		assertNull(selected);
		assertEquals("cardback1", new GameSettings(activity).getCardBack());

		// Writes the file getLastPicture names, as SettingActivity does with a picked image,
		// before selecting it.
		writePng(selector.getLastPicture(), Color.MAGENTA);
		selector.selectLastPicture();
		assertFalse(checked(thumb(0)));
		assertTrue(checked(thumb(3)));
		assertEquals(View.VISIBLE, thumb(4).getVisibility());

		// Once stored, the slot is a choice and the extra view asks for another picture.
		press(thumb(0));
		assertEquals("cardback1", new GameSettings(activity).getCardBack());
		// Cleared so the check after the next press shows that the stored slot selects without
		// asking.
		typeSelected = null;
		press(thumb(3));
		assertEquals("custom_cardback", new GameSettings(activity).getCardBack());
		assertNull(typeSelected);
		press(thumb(4));
		assertEquals(CardImageView.PictureType.PIC_CARDBACK, typeSelected);
	}

	private void writePng(String name, int colour) throws Exception {
		// Saves a solid 4 x 4 PNG of the colour as an app-private file with that name.
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		OutputStream out = activity.openFileOutput(name, Activity.MODE_PRIVATE);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void thumbnailShowsPictureAndCheckmark() throws Exception {
		CardImageView cv = new CardImageView(activity, new Rect(10, 20, 70, 100), 0f);
		// The bitmap shown comes out at 60 x 80, the size of both the rectangle and this layout.
		cv.layout(0, 0, 60, 80);
		// With false the name is looked up as a drawable; with true, below, it is read from the
		// app-private file.
		cv.setPicture("cardback3", false, 2, CardImageView.PictureType.PIC_CARDBACK);
		Bitmap shown = ((BitmapDrawable) cv.getDrawable()).getBitmap();
		assertEquals(60, shown.getWidth());
		assertEquals(80, shown.getHeight());
		assertEquals(colour(BitmapLoader.loadBitmap(activity, "cardback3", 8, 8)),
				colour(shown));
		assertFalse(checked(cv));
		// The checkmark appears only after setChecked(true).
		cv.setChecked(true);
		assertTrue(checked(cv));
		// Outside the checkmark's corner the picture shows.
		assertEquals(colour(shown), pixel(cv, 30, 10));

		writePng("custom_cardback", Color.CYAN);
		cv.setPicture("custom_cardback", true, 3, CardImageView.PictureType.PIC_CARDBACK);
		assertEquals(Color.CYAN, colour(((BitmapDrawable) cv.getDrawable()).getBitmap()));
		// A missing file keeps the old picture.
		cv.setPicture("missing", true, 3, CardImageView.PictureType.PIC_CARDBACK);
		assertEquals(Color.CYAN, colour(((BitmapDrawable) cv.getDrawable()).getBitmap()));
	}
}
