/*
 * Central table of fixed text sizes, one per text role, read through static getters so every
 * caller shares the same values.
 */
package com.jaltetix.jaltetix.component;

public class TaFontSize {

	/**
	 * Several roles share a size but are separate constants: html and content, large heading and
	 * h1, team button title and h2, sub heading and news title, and the two icons. Changing one
	 * leaves its pair as it is.
	 */
	private static final float HTML = 14.0f;
	private static final float HEADING = 19.0f;
	private static final float LARGE_HEADING = 22.0f;
	private static final float CONTENT = 14.0f;
	private static final float SUB_HEADING = 16.0f;
	private static final float TEAM_BUTTON = 12.0f;
	private static final float TEAM_BUTTON_TITLE = 18.0f;
	private static final float DATE_ICON = 24.0f;
	private static final float TA_ICON = 24.0f;
	private static final float H1 = 22.0f;
	private static final float H2 = 18.0f;
	private static final float H3 = 15.0f;
	private static final float NEWS_TITLE = 16.0f;


	public static float html() {
		return HTML;
	}

	public static float heading() {
		return HEADING;
	}

	public static float largeHeading() {
		return LARGE_HEADING;
	}

	public static float content() {
		return CONTENT;
	}

	public static float subHeading() {
		return SUB_HEADING;
	}

	public static float teamButton() {
		return TEAM_BUTTON;
	}

	public static float teamButtonTitle() {
		return TEAM_BUTTON_TITLE;
	}

	public static float dateIcon() {
		return DATE_ICON;
	}

	public static float taIcon() {
		return TA_ICON;
	}

	public static float h1() {
		return H1;
	}

	public static float h2() {
		return H2;
	}

	public static float h3() {
		return H3;
	}

	public static float newsTitle() {
		return NEWS_TITLE;
	}
}
