/*
 * Each getter reads one key of the private "game_settings" preferences and falls back to a default
 * when the key is unset. Each setter writes one key, so separate instances made over the same
 * context always see the same values.
 */
package com.game.andalas.solitaire;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen card back and background, and whether a custom picture of each has been stored, kept
 * in SharedPreferences so that a choice outlasts the process.
 */
public class GameSettings {
	// The first entries of raw/cardback and raw/background, chosen until the player picks another.
	private static final String DEFAULT_CARDBACK = "cardback1";
	private static final String DEFAULT_BACKGROUND = "background1";

	private SharedPreferences prefs;

	public GameSettings(Context context) {
		prefs = context.getSharedPreferences("game_settings",
				Context.MODE_PRIVATE);
	}

	public String getCardBack() {
		return prefs.getString("card_back", DEFAULT_CARDBACK);
	}

	public void setCardBack(String name) {
		// commit writes before it returns, so a GameSettings made straight afterwards, as the
		// tests do, reads the new name.
		prefs.edit().putString("card_back", name).commit();
	}

	public String getBackground() {
		return prefs.getString("background", DEFAULT_BACKGROUND);
	}

	public void setBackground(String name) {
		prefs.edit().putString("background", name).commit();
	}

	public boolean isCustomCardBack() {
		// False until markCustomCardBack has run; nothing in this class clears it.
		return prefs.getBoolean("custom_card_back", false);
	}

	// Once marked, the custom slot keeps its stored picture, even when another is chosen later.
	public void markCustomCardBack() {
		prefs.edit().putBoolean("custom_card_back", true).commit();
	}

	public boolean isCustomBackground() {
		return prefs.getBoolean("custom_background", false);
	}

	public void markCustomBackground() {
		prefs.edit().putBoolean("custom_background", true).commit();
	}
}
