/*
 * Builds a grid of CardImageView tiles for choosing a background or a card back, using names
 * parsed from a raw XML resource picked by the picture type. populate creates the tiles from the
 * current GameSettings, and layoutItems then places them in columns and checks the selected one.
 * Clicks return through onPictureClick, which saves the choice to the settings and tells the
 * SelectionListener. The last parsed name is the custom-picture slot, and one extra tile past the
 * list becomes visible only once a custom picture exists; selectLastPicture switches to it.
 */
package com.game.andalas.solitaire.view;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.game.andalas.solitaire.GameSettings;
import com.game.andalas.solitaire.R;
import com.game.andalas.solitaire.util.AppUtils;
import com.game.andalas.solitaire.util.DebugLog;
import com.game.andalas.solitaire.util.PictureXmlHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class PictureSelector implements CardImageView.OnPictureClickListener {
	public interface SelectionListener {
		void onTypeSelected(CardImageView.PictureType t);

		void onPictureSelected(CardImageView.PictureType t,
				String selectedPicture);
	}

	private Activity activity;
	private FrameLayout container;
	private GameSettings settings;
	private String selectedPicture;

	private CardImageView.PictureType type;

	/**
	 * Read with the keys "0", "1" and so on, up to its size minus one, which fixes the order of
	 * pictureNames.
	 */
	private HashMap<String, Object> pictureMap = null;
	private ArrayList<String> pictureNames = null;

	private boolean customPicture;
	private SelectionListener listener;

	private ArrayList<CardImageView> pictureViews;
	private int cardWidth;
	private int cardHeight;
	private int gapX;
	private int gapY;

	public PictureSelector(Activity activity, FrameLayout container,
			CardImageView.PictureType type, GameSettings settings,
			SelectionListener l) {
		this.container = container;
		this.activity = activity;
		this.settings = settings;
		this.type = type;
		this.listener = l;

		loadPictureList();
	}

	private void loadPictureList() {
		PictureXmlHandler xmlHandler = new PictureXmlHandler();
		// Any parser setup, parse or read failure returns early, leaving pictureMap and
		// pictureNames null.
		try {
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			int parseId = (type == CardImageView.PictureType.PIC_BACKGROUND) ? R.raw.background
					: R.raw.cardback;
			InputStream inputStream = activity.getResources().openRawResource(
					parseId);
			if (inputStream == null) {
				return;
			}
			sp.parse(inputStream, xmlHandler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return;
		} catch (SAXException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		pictureMap = xmlHandler.getResult();
		pictureNames = new ArrayList<String>();
		// A map of three entries gives pictureNames as [get("0"), get("1"), get("2")].
		for (int i = 0; i < pictureMap.size(); i++) {
			pictureNames.add(pictureMap.get(String.valueOf(i)).toString());
		}
		DebugLog.log("back--" + pictureNames.size());
	}

	public void populate() {
		if (type == CardImageView.PictureType.PIC_CARDBACK) {
			selectedPicture = settings.getCardBack();
			customPicture = settings.isCustomCardBack();
		} else {
			selectedPicture = settings.getBackground();
			customPicture = settings.isCustomBackground();
		}

		int cnt = pictureMap.size();
		// Sizes are given in dp and converted to pixels. Large screens get 80 by 120 dp tiles with
		// wider gaps, other screens 60 by 80.
		if (AppUtils.isLargeScreen(activity)) {
			cardWidth = AppUtils.dipToPx(activity, 80);
			cardHeight = AppUtils.dipToPx(activity, 120);
			gapX = AppUtils.dipToPx(activity, 60);
			gapY = AppUtils.dipToPx(activity, 20);
		} else {
			cardWidth = AppUtils.dipToPx(activity, 60);
			cardHeight = AppUtils.dipToPx(activity, 80);
			gapX = AppUtils.dipToPx(activity, 30);
			gapY = AppUtils.dipToPx(activity, 10);
		}

		pictureViews = new ArrayList<CardImageView>();
		for (int i = 0; i < cnt; i++) {
			// This rectangle only sets the tile size; layoutItems later assigns the real position.
			CardImageView cv = new CardImageView(activity, new Rect(200, 200,
					200 + cardWidth, 200 + cardHeight), 0f);
			// The last entry is the custom slot. With a custom picture, its image is decoded from
			// the cached file named by that entry; otherwise it shows the "custom_bg" resource.
			// Other background entries load their "_small" variant, and card backs load by the
			// plain name.
			if (i + 1 == pictureNames.size()) {
				if (customPicture) {
					cv.setPicture(pictureNames.get(pictureNames.size() - 1),
							true, i, type);
				} else {
					cv.setPicture("custom_bg", false, i, type);
				}
			} else {
				if (type == CardImageView.PictureType.PIC_BACKGROUND) {
					cv.setPicture(pictureNames.get(i) + "_small", false, i,
							type);
				} else {
					cv.setPicture(pictureNames.get(i), false, i, type);
				}
			}
			cv.setChecked(false);
			cv.setListener(this);
			pictureViews.add(cv);
			container.addView(cv);
		}
		// custom pictures
		CardImageView cv = new CardImageView(activity, new Rect(0, 0,
				cardWidth, cardHeight), 0f);
		// This extra tile gets index pictureNames.size(), which is also its position in
		// pictureViews, and a click on it always leads to onTypeSelected.
		cv.setPicture("custom_bg", false, pictureNames.size(), type);
		cv.setChecked(false);
		cv.setListener(this);
		pictureViews.add(cv);
		container.addView(cv);
		if (!customPicture) {
			cv.setVisibility(View.INVISIBLE);
		}
	}

	public void layoutItems(int frameWidth) {
		int width = cardWidth + gapX;
		int height = cardHeight + gapY;
		// Columns fit whole tile-plus-gap cells, and the leftover width is spread evenly. For a
		// 700 px frame with 90 px cells: cols = 7, space = 100 and start = 5. The minimum height
		// rounds the row count up.
		int cols = frameWidth / width;
		int space = frameWidth / cols;
		int start = (space - width) / 2;
		container.setMinimumHeight(((pictureViews.size() + cols - 1) / cols)
				* height);
		// The selection is matched by name, so a name that is not in the list leaves every tile
		// unchecked.
		int idx = pictureNames.indexOf(selectedPicture);
		if (idx >= 0) {
			pictureViews.get(idx).setChecked(true);
		}

		for (int i = 0; i < pictureViews.size(); i++) {
			CardImageView cv = pictureViews.get(i);
			int index = cv.getIndex();
			// Grid position comes from the tile's own index, not from i. Column index % cols lands
			// at x = start + col * space + gapX / 2, and row index / cols lands at y = row *
			// height + gapY / 2.
			cv.layout(start + index % cols * space + gapX / 2,
					index / cols * height + gapY / 2, start + index % cols
							* space + gapX / 2 + cardWidth, index / cols
							* height + gapY / 2 + cardHeight);
			cv.postInvalidate();
		}
	}

	@Override
	public void onPictureClick(CardImageView.PictureType t, int index) {
		// The placeholder custom slot (last entry with no custom picture) and the extra tile do
		// not select anything; they ask the listener to pick a custom picture instead.
		if ((index == pictureNames.size() - 1 && !customPicture)
				|| index == pictureNames.size()) {
			if (listener != null) {
				listener.onTypeSelected(t);
			}
		} else {
			// Exactly the tile carrying the clicked index ends up checked, and each tile is
			// redrawn.
			for (int i = 0; i < pictureViews.size(); i++) {
				CardImageView cv = pictureViews.get(i);
				if (cv.getIndex() == index) {
					cv.setChecked(true);
				} else {
					cv.setChecked(false);
				}
				cv.postInvalidate();
			}
			selectedPicture = pictureNames.get(index);
			if (t == CardImageView.PictureType.PIC_CARDBACK) {
				settings.setCardBack(selectedPicture);
			} else {
				settings.setBackground(selectedPicture);
			}
			if (listener != null) {
				listener.onPictureSelected(t, selectedPicture);
			}
		}
	}

	public String getLastPicture() {
		return pictureNames.get(pictureNames.size() - 1);
	}

	public void selectLastPicture() {
		// The current selection must be one of the list names, because its index is used without a
		// check. The method then stores the last name as the custom choice, reloads the last tile
		// from its cached file and reveals the extra tile.
		int idx = pictureNames.indexOf(selectedPicture);
		pictureViews.get(idx).setChecked(false);
		pictureViews.get(idx).postInvalidate();

		selectedPicture = getLastPicture();
		if (type == CardImageView.PictureType.PIC_CARDBACK) {
			settings.setCardBack(selectedPicture);
			settings.markCustomCardBack();
		} else {
			settings.setBackground(selectedPicture);
			settings.markCustomBackground();
		}
		customPicture = true;

		CardImageView cv = pictureViews.get(pictureNames.size() - 1);
		cv.setChecked(true);
		cv.setPicture(selectedPicture, true, pictureNames.size() - 1, type);
		Log.i("debug", "l: " + cv.getLeft() + "t: " + cv.getTop() + "w: "
				+ cv.getWidth() + " h: " + cv.getHeight());
		cv.postInvalidate();
		pictureViews.get(pictureViews.size() - 1).setVisibility(View.VISIBLE);

		if (listener != null) {
			listener.onPictureSelected(type, selectedPicture);
		}
	}
}
