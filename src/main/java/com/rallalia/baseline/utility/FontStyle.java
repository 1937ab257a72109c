package com.rallalia.baseline.utility;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A font setting helper class.
 */
public class FontStyle
{
	/**
	 * These names are public and not final, so any code can reassign them and change which input
	 * setTextFont matches.
	 */
	public static String FONT_REGULAR = "regular";
	public static String FONT_LIGHT = "light";
	public static String FONT_BOLD = "bold";
	public static String FONT_MEDIUM = "medium";
	public static String COMIC_REGULAR = "comic";
	public static String FONT_THIN = "thin";

	/**
	 * A method to load the typeface for a font style name.
	 *
	 * @param context activity context.
	 * @param fontStyleName one of the font style names above, case ignored.
	 * @return the matching typeface, or null if the name is unknown.
	 */
	public static Typeface setTextFont(Context context, String fontStyleName) {
		// Stays null when the name matches none of the styles.
		Typeface fontStyle = null;

		// fontStyleName must not be null, since equalsIgnoreCase is called on it and a null throws
		// NullPointerException.
		if (fontStyleName.equalsIgnoreCase(FONT_REGULAR)) {
			// Every call loads a new Typeface from the assets folder; nothing is cached between
			// calls.
			fontStyle = Typeface.createFromAsset(context.getAssets(),
					"fonts/SF-UI-Display-Regular.otf");
		} else if (fontStyleName.equalsIgnoreCase(FONT_LIGHT)) {
			fontStyle = Typeface.createFromAsset(context.getAssets(),
					"fonts/SF-UI-Display-Light.otf");
		} else if (fontStyleName.equalsIgnoreCase(FONT_BOLD)) {
			fontStyle = Typeface.createFromAsset(context.getAssets(),
					"fonts/SF-UI-Display-Bold.otf");
		} else if (fontStyleName.equalsIgnoreCase(FONT_MEDIUM)) {
			fontStyle = Typeface.createFromAsset(context.getAssets(),
					"fonts/SF-UI-Display-Medium.otf");
		} else if (fontStyleName.equalsIgnoreCase(FONT_THIN)) {
			fontStyle = Typeface.createFromAsset(context.getAssets(),
					"fonts/SF-UI-Display-Thin.otf");
		} else if (fontStyleName.equalsIgnoreCase(COMIC_REGULAR)) {
			fontStyle = Typeface.createFromAsset(context.getAssets(),
					"fonts/Comic-Regular.ttf");
		}
		return fontStyle;
	}
}
