/*
 * Holds shared colour constants and weighted palettes for vehicles. A palette repeats a colour to
 * raise its odds, and pickRandom picks one entry uniformly. A colour's chance is therefore its
 * count divided by the array length.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;

public final class VehicleType {

	/**
	 * This RED is a separate object from EmergencyVehicle.RED, and its components differ.
	 */
	public static final Color
		WHITE = new Color(1f, 1f, 1f, 1f),
		LIGHT_GRAY = new Color(.81f, .86f, .91f, 1f),
		NAVY = new Color(.1f, .11f, .2f, 1f),
		RED = new Color(.8f, .15f, 0, 1f),
		SALMON = new Color(.8f, .51f, .43f, 1f),
		STEEL_BLUE = new Color(.26f, .43f, .56f, 1f),
		SLATE = new Color(.45f, .52f, .64f, 1f),
		TEAL = new Color(.16f, .47f, .48f, 1f),
		DARK_GRAY = new Color(.2f, .2f, .2f, 1f),
		TAN = new Color(.8f, .7f, .6f, 1f),
		BROWN = new Color(.18f, .12f, .09f, 1f),
		YELLOW = new Color(1f, .9f, 0, 1f);
	
	/**
	 * 39 entries: WHITE 9, LIGHT_GRAY 6, NAVY 6, RED 5, STEEL_BLUE 4, DARK_GRAY 3, TAN 3, TEAL 2
	 * and YELLOW 1. So white comes up 9 times in 39 and yellow once in 39.
	 */
	public static final Color[] MIXED_BODY_COLORS = {
		WHITE, WHITE, WHITE, WHITE, WHITE,
		WHITE, WHITE, WHITE, WHITE,
		LIGHT_GRAY, LIGHT_GRAY, LIGHT_GRAY, LIGHT_GRAY,
		LIGHT_GRAY, LIGHT_GRAY,
		NAVY, NAVY, NAVY, NAVY, NAVY, NAVY,
		DARK_GRAY, DARK_GRAY, DARK_GRAY,
		RED, RED, RED, RED, RED,
		STEEL_BLUE, STEEL_BLUE, STEEL_BLUE, STEEL_BLUE,
		TEAL, TEAL,
		TAN, TAN, TAN, YELLOW
	};

	/**
	 * 20 entries, of which DARK_GRAY holds 4, a 1 in 5 chance, while TEAL, RED and SALMON each
	 * hold 1 in 20.
	 */
	public static final Color[] SECONDARY_COLORS = {
		LIGHT_GRAY, LIGHT_GRAY,
		NAVY, NAVY, NAVY,
		STEEL_BLUE, STEEL_BLUE,
		TEAL,
		BROWN, BROWN,
		TAN, TAN,
		RED, SALMON,
		SLATE, SLATE,
		DARK_GRAY, DARK_GRAY, DARK_GRAY, DARK_GRAY
	};

	public static final Color[] TRIM_COLORS = {
		WHITE, WHITE, WHITE,
		LIGHT_GRAY, LIGHT_GRAY, LIGHT_GRAY
	};

	public static final Color[] ACCENT_COLORS = {
		WHITE, WHITE, WHITE, WHITE, WHITE,
		LIGHT_GRAY, LIGHT_GRAY, LIGHT_GRAY,
		SALMON, SALMON,
		SLATE,
		TEAL
	};

	public static final Color[] SHORT_TRIM_COLORS = {WHITE, WHITE, WHITE, LIGHT_GRAY, LIGHT_GRAY};

	public static final Color[] FRAME_COLORS = {WHITE, WHITE, WHITE, LIGHT_GRAY, LIGHT_GRAY, NAVY, NAVY, DARK_GRAY};

	/**
	 * 19 entries, with DARK_GRAY at 5 of 19 and YELLOW at 3 of 19.
	 */
	public static final Color[] DARK_TONE_COLORS = {
		DARK_GRAY, DARK_GRAY, DARK_GRAY, DARK_GRAY, DARK_GRAY,
		NAVY, NAVY, NAVY,
		LIGHT_GRAY, LIGHT_GRAY,
		RED, RED,
		STEEL_BLUE, STEEL_BLUE,
		TEAL, TEAL,
		YELLOW, YELLOW, YELLOW
	};

	public static final Color[] ACCENT_TONE_COLORS = {
		YELLOW, YELLOW, YELLOW, YELLOW,
		WHITE, TAN
	};

	public static final Color
		PALE_YELLOW = new Color(1, 1, 0.5f, 1),
		CREAM = new Color(1, 1, 0.8f, 1),
		PALE_BLUE = new Color(0.9f, 0.9f, 1, 1);

	/**
	 * 11 entries: CREAM 6, PALE_YELLOW 4 and PALE_BLUE 1.
	 */
	public static final Color[] LIGHT_COLORS = {
		CREAM, CREAM, CREAM, CREAM,
		CREAM, CREAM,
		PALE_YELLOW, PALE_YELLOW, PALE_YELLOW, PALE_YELLOW,
		PALE_BLUE
	};
	
	/**
	 * Has a single entry, so pickRandom always returns WHITE.
	 */
	public static final Color[] PLAIN_COLORS = {WHITE};
	
	
	/**
	 * Math.random is below 1, so the index stays below colors.length. An empty array throws. The
	 * shared Color constant itself is returned, so changing it changes every user.
	 */
	public static Color pickRandom(Color[] colors) {
		return colors[(int)(Math.random() * colors.length)];
	}
	
}
