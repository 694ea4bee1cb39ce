/*
 * Keeps the game's screen, layout and asset choices in mutable static fields that the rest of the
 * program reads globally. configureForScreen derives uiScale from the screen's aspect ratio, then
 * picks one of three presets by the short side. Each preset overwrites the grid, size, timing and
 * text fields and points glyphPositions, fruitIcons, uiIcons and iconWidths at that resolution's
 * tables. The presets can also be called directly, and because they do not all assign the same
 * fields, values such as offsetY carry over from whichever preset ran before.
 */
package game;

import android.content.Context;

import com.alleto.fruitsreversi.R;

public class GameSettings {
	public static ResolutionMode resolution = ResolutionMode.RozdzielczoscLow; // current resolution
	/**
	 * Set to 0, 1 or 2 by the three presets, together with the matching resolution value.
	 */
	public static int resolutionLevel = 0; // resolution index: 0=Low, 1=Medium, 2=High

	public static boolean isFullLicence = false;

	public static int screenWidth; // screen width (px)

	public static int screenHeight; // screen height (px)

	/**
	 * Not computed here; callers must assign the screen fields before configureForScreen, which
	 * reads this one to choose a preset.
	 */
	public static int screenShortSide; // shorter side (px)
	public static int screenLongSide;

	/**
	 * Stays 1 unless height divided by width falls below 5:3, in which case it shrinks in
	 * proportion.
	 */
	public static float uiScale; // scale factor for interface layout

	public static int offsetY = 0; // vertical offset for board
	
	// grid and board layout parameters
	public static int gridColumns = 4;
	public static int gridRows = 5;
	public static int fruitTypeCount = 14;
	public static int boardPixelWidth = 100;
	public static int boardPixelHeight = 60;
	public static int buttonWidth = 100;
	public static int buttonGap = 10;
	public static int buttonHeight = 85;
	public static float textScale = 2.0f;
	public static int animSpeed = 4;
	public static int animOffset = 0;
	public static int spacing = 8;
	public static int padding = 10;
	public static int[] glyphPositions;     // font glyph x-offsets
	public static int[][] spriteLayouts;    // spritesheet layout (piece per frame)
	public static int[][] fixedLayouts;     // spritesheet layout (fixed frame)
	public static int[] fruitIcons;         // drawables for fruit fragments
	public static int[] uiIcons;            // drawables for UI icons
	public static float referenceWidth = 480; // reference width

	/**
	 * Reads screenWidth, screenHeight and screenShortSide, so these must be set first. If
	 * screenWidth is 0, the float division gives Infinity or NaN, the comparison is false, and
	 * uiScale stays 1.
	 */
	public static void configureForScreen(Context context, float density) {
		uiScale = 1f;
		float aspect = (float) screenHeight / screenWidth;
		final float MIN_ASPECT = 5f / 3f;
		if (aspect < MIN_ASPECT) {
			// The scale shrinks by the shortfall in aspect: 720 / 480 = 1.5 gives 1.5 / 1.667 =
			// 0.9, while 854 / 480 = 1.78 keeps 1.
			uiScale = aspect / MIN_ASPECT;
		}
		// The button sizes are set here and not in the presets, so a preset called on its own
		// leaves them at their defaults or at earlier values.
		buttonWidth = 90;
		buttonGap = 4;
		buttonHeight = 85;

		// Below 300 px picks low, 300 to 399 picks medium, and 400 or more picks high.
		if (screenShortSide < 300) {
			setLowResolution();
		} else if (screenShortSide < 400) {
			setMediumResolution();
		} else {
			setHighResolution();
		}
	}

	/**
	 * Like the other presets, this assigns fields one by one with no reset, so fields it omits,
	 * such as offsetY and the button sizes, keep their earlier values.
	 */
	public static void setLowResolution() {
		resolutionLevel = 0;
		resolution = ResolutionMode.RozdzielczoscLow;
		fruitTypeCount = 6;
		spacing = 8;
		glyphPositions = glyphPositionsLow;
		spriteLayouts = boardLayouts;
		fixedLayouts = bonusLayouts;
		textScale = 1.2f;
		boardPixelWidth = 100;
		boardPixelHeight = 40;
		gridColumns = 5;
		gridRows = 4;
		animSpeed = 12;
		animOffset = 3;
		padding = 8;
		referenceWidth = 240f;
		fruitIcons = fruitIconsLow;
		uiIcons = uiIconsLow;
		iconWidths = iconWidthsLow;
	}

	/**
	 * The only preset that sets offsetY; after it runs, a later low or high preset leaves offsetY
	 * at 50.
	 */
	public static void setMediumResolution() {
		resolutionLevel = 1;
		resolution = ResolutionMode.RodzielczoscMedium;
		fruitTypeCount = 10;
		spacing = 10;
		glyphPositions = glyphPositionsMedium;
		spriteLayouts = boardLayouts;
		fixedLayouts = bonusLayouts;
		textScale = 2f;
		boardPixelWidth = 143;
		boardPixelHeight = 50;
		gridColumns = 5;
		gridRows = 4;
		offsetY = 50;
		animSpeed = 8;
		animOffset = 0;
		padding = 10;
		referenceWidth = 320f;
		fruitIcons = fruitIconsMedium;
		uiIcons = uiIconsMedium;
		iconWidths = iconWidthsMedium;
	}

	/**
	 * Uses a 4 by 5 grid, unlike the 5 by 4 of the two smaller presets, and the largest
	 * referenceWidth, 960.
	 */
	public static void setHighResolution() {
		resolutionLevel = 2;
		resolution = ResolutionMode.RozdzielczoscHigh;
		gridColumns = 4;
		gridRows = 5;
		boardPixelHeight = 100;
		boardPixelWidth = 310;
		fruitTypeCount = 14;
		spacing = 14;
		glyphPositions = glyphPositionsHigh;
		spriteLayouts = boardLayouts;
		fixedLayouts = bonusLayouts;
		textScale = 2f;
		animSpeed = 4;
		animOffset = 0;
		padding = 10;
		referenceWidth = 960f;
		fruitIcons = fruitIconsHigh;
		uiIcons = uiIconsHigh;
		iconWidths = iconWidthsHigh;
	}

	/**
	 * These hold the same offsets as FontRenderer's low, medium and high tables. Each has 48
	 * entries, one more than the 47 characters, so every width comes from the difference of two
	 * consecutive entries.
	 */
	private static int[] glyphPositionsLow = {
			// font char positions
			0, 12, 24, 37, 49, 60, 71, 83, 97, 103, 113, 126, 136, 150, 163, 175,
			186, 197, 209, 219, 230, 242, 259, 271, 284, 296, 306, 317, 327, 336,
			346, 356, 365, 376, 385, 395, 405, 410, 415, 423, 428, 432, 438, 447,
			457, 465, 472, 478
	};
	private static int[] glyphPositionsMedium = {
			// font char positions
			0, 16, 32, 46, 63, 77, 91, 107, 123, 132, 145, 162, 175, 193, 211, 226, 241, 257, 273,
			286,
			301, 317, 338, 355, 371, 387, 401, 414, 425, 437, 449, 462, 474, 486, 498, 510, 522,
			529,
			536, 546, 553, 560, 567, 579, 591, 600, 610, 617
	};
	private static int[] glyphPositionsHigh = {
			// font char positions
			0, 26, 49, 71, 96, 118, 139, 164, 189, 202, 223, 248, 269, 296, 323,
			347, 369, 394, 418, 439, 462, 487, 520, 546, 570, 595, 617, 638,
			656, 675, 695, 716, 736, 755, 774, 795, 814, 825, 835, 851, 862,
			872, 883, 903, 923, 938, 953, 963
	};

	/**
	 * Rows of seven ints. The first value repeats over runs of three to twelve consecutive rows,
	 * which groups them. All three presets point spriteLayouts at this table.
	 */
	public static int[][] boardLayouts = new int[][]{
			{0, 0, 0, 55, 28, 17, 19},
			{0, 0, 28, 55, 14, 17, 26},
			{0, 0, 42, 55, 3, 17, 32},

			{1, 0, 0, 36, 13, 27, 40},
			{1, 0, 13, 36, 13, 27, 40},
			{1, 0, 26, 36, 13, 27, 40},

			{2, 0, 0, 63, 31, 13, 21},
			{2, 0, 31, 63, 31, 13, 21},
			{2, 0, 62, 63, 31, 13, 21},

			{3, 0, 0, 43, 28, 23, 24},
			{3, 0, 28, 43, 28, 23, 24},
			{3, 0, 56, 43, 28, 23, 24},

			{4, 0, 0, 48, 24, 21, 31},
			{4, 0, 24, 48, 24, 21, 31},
			{4, 0, 48, 48, 24, 21, 31},
			{4, 0, 72, 48, 24, 21, 31},
			{4, 0, 96, 48, 24, 21, 31},

			{5, 0, 0, 47, 24, 21, 26},
			{5, 0, 24, 47, 24, 21, 26},
			{5, 0, 48, 47, 24, 21, 26},
			{5, 0, 72, 47, 24, 21, 26},

			{6, 0, 0, 41, 17, 23, 26},
			{6, 0, 17, 41, 17, 23, 26},
			{6, 0, 34, 41, 17, 23, 26},
			{6, 0, 51, 27, 9, 30, 50},
			{6, 0, 60, 27, 6, 30, 50},
			{6, 0, 66, 27, 3, 30, 50},

			{7, 0, 0, 19, 6, 49, 23},
			{7, 0, 6, 19, 6, 49, 20},
			{7, 0, 12, 19, 6, 49, 17},

			{8, 0, 0, 34, 21, 27, 29},
			{8, 0, 21, 34, 21, 27, 29},
			{8, 0, 42, 34, 21, 27, 29},

			{9, 0, 0, 63, 74, 12, 9},
			{9, 0, 74, 72, 67, 10, 16},
			{9, 0, 141, 72, 62, 15, 23},

			{10, 0, 0, 39, 26, 25, 32},
			{10, 0, 26, 39, 26, 25, 32},
			{10, 0, 52, 39, 26, 25, 32},
			{10, 0, 78, 39, 26, 25, 32},
			{10, 0, 104, 39, 26, 25, 32},
			{10, 0, 130, 39, 26, 25, 32},

			{10, 39, 0, 13, 15, 38, 59},
			{10, 39, 15, 13, 14, 38, 60},
			{10, 39, 29, 11, 13, 39, 60},
			{10, 39, 42, 9, 9, 40, 62},
			{10, 39, 51, 7, 8, 41, 63},
			{10, 39, 59, 5, 3, 42, 65},

			{11, 0, 0, 48, 15, 22, 40},
			{11, 0, 15, 28, 10, 32, 44},
			{11, 48, 0, 14, 6, 39, 66},
			{11, 29, 16, 26, 6, 33, 66},

			{12, 0, 0, 38, 6, 26, 30},
			{12, 0, 6, 38, 6, 26, 28},
			{12, 0, 12, 38, 6, 26, 26},
			{12, 0, 18, 37, 9, 27, 62},
			{12, 0, 27, 28, 9, 31, 62},
			{12, 0, 36, 20, 9, 35, 62},

			{13, 0, 0, 48, 24, 21, 26},
			{13, 0, 24, 48, 24, 21, 26},
			{13, 0, 48, 48, 24, 21, 26},

			{14, 0, 0, 49, 32, 19, 22},
			{14, 0, 32, 49, 32, 19, 22},
			{14, 0, 64, 49, 32, 19, 22},
			{14, 0, 96, 49, 32, 19, 22},

			{14, 49, 0, 49, 32, 19, 22},
			{14, 49, 32, 49, 32, 19, 22},
			{14, 49, 64, 49, 32, 19, 22},
			{14, 49, 96, 49, 32, 19, 22},

			{15, 0, 0, 46, 23, 23, 31},
			{15, 0, 23, 46, 23, 23, 31},
			{15, 0, 46, 46, 23, 23, 31},

			{16, 0, 0, 64, 32, 14, 25},
			{16, 0, 32, 64, 32, 14, 25},
			{16, 0, 64, 64, 32, 14, 25},

			{16, 0, 96, 17, 7, 38, 64},
			{16, 15, 96, 25, 10, 34, 62},
			{16, 0, 106, 29, 12, 31, 61}
	};
	/**
	 * Seventeen rows of seven ints with a rising first value; every preset assigns this table to
	 * fixedLayouts.
	 */
	public static int[][] bonusLayouts = new int[][]{

			{1, 0, 0, 150, 150, 14, 14},
			{3, 0, 0, 150, 150, 24, 14},
			{5, 0, 0, 150, 150, 14, 14},
			{7, 0, 0, 150, 150, 14, 14},
			{12, 0, 0, 150, 150, 24, 14},
			{14, 0, 0, 150, 150, 22, 14},
			{16, 0, 0, 150, 150, 28, 14},
			{18, 0, 0, 150, 150, 32, 14},
			{20, 0, 0, 150, 150, 34, 14},
			{22, 0, 0, 0, 0, 14, 14},
			{23, 0, 0, 150, 150, 32, 14},
			{25, 0, 0, 150, 150, 26, 14},
			{27, 0, 0, 150, 150, 36, 14},
			{29, 0, 0, 150, 150, 20, 14},
			{31, 0, 0, 150, 150, 20, 14},
			{33, 0, 0, 150, 150, 28, 14},
			{35, 0, 0, 150, 150, 28, 14},

	};

	/**
	 * Points at one of the three width tables once a preset has run, and is null until then.
	 */
	public static float[] iconWidths;   // widths of icons for scaling

	/**
	 * Each width table has twelve entries, the same count as each uiIcons table. Its first entry
	 * equals the referenceWidth its preset sets (240, 320 or 960).
	 */
	public static float[] iconWidthsLow = new float[]{240f, 240f, 240f, 960f, 240f, 480f, 240f, 240f, 240f, 480f, 480f, 540f};
	public static float[] iconWidthsMedium = new float[]{320f, 320f, 320f, 960f, 320f, 480f, 320f, 320f, 320f, 480f, 480f, 540f};
	public static float[] iconWidthsHigh = new float[]{960f, 960f, 960f, 960f, 960f, 480f, 960f, 960f, 960f, 480f, 480f, 540f};
	public static int[] uiIconsLow = {R.drawable.tlogry_l, R.drawable.splash_l, R.drawable.play_l, R.drawable.tlo1, R.drawable.apps_l, R.drawable.no_koperta,
			R.drawable.about_l, R.drawable.nazwa_l, R.drawable.mi_share_l, R.drawable.no_z_dzwiekiem, R.drawable.no_bez_dzwieku, R.drawable.no_logo};
	public static int[] uiIconsMedium = {R.drawable.tlogry_m, R.drawable.splash_m, R.drawable.play_m, R.drawable.tlo1, R.drawable.apps_m, R.drawable.no_koperta,
			R.drawable.about_m, R.drawable.nazwa_m, R.drawable.mi_share_m, R.drawable.no_z_dzwiekiem, R.drawable.no_bez_dzwieku, R.drawable.no_logo};
	public static int[] uiIconsHigh = {R.drawable.tlogry, R.drawable.splash, R.drawable.play, R.drawable.tlo1, R.drawable.apps, R.drawable.no_koperta,
			R.drawable.about, R.drawable.nazwa, R.drawable.mi_share, R.drawable.no_z_dzwiekiem, R.drawable.no_bez_dzwieku, R.drawable.no_logo};
	/**
	 * Seventeen drawables per resolution, which is more than any preset's fruitTypeCount of 6, 10
	 * or 14.
	 */
	public static int[] fruitIconsLow = {R.drawable.no_jablko_cz_l, R.drawable.no_gruszka_l, R.drawable.no_pomarancza_l, R.drawable.no_jablko_zielone_l, R.drawable.no_arbuz_l,
			R.drawable.no_grejpfrut_l, R.drawable.no_cytryna_l, R.drawable.no_limonka_l, R.drawable.no_winogrono_l,
			R.drawable.no_banany, R.drawable.no_truskawka_l, R.drawable.no_wisnia_l, R.drawable.no_agrest_l, R.drawable.no_brzoskwinia_l, R.drawable.no_kiwi_l,
			R.drawable.no_malina_l, R.drawable.no_sliwka_l};
	public static int[] fruitIconsMedium = {R.drawable.no_jablko_cz_m, R.drawable.no_gruszka_m, R.drawable.no_pomarancza_m, R.drawable.no_jablko_zielone_m, R.drawable.no_arbuz_m,
			R.drawable.no_grejpfrut_m, R.drawable.no_cytryna_m, R.drawable.no_limonka_m, R.drawable.no_winogrono_m,
			R.drawable.no_banany, R.drawable.no_truskawka_m, R.drawable.no_wisnia_m, R.drawable.no_agrest_m, R.drawable.no_brzoskwinia_m, R.drawable.no_kiwi_m,
			R.drawable.no_malina_m, R.drawable.no_sliwka_m};
	public static int[] fruitIconsHigh = {R.drawable.no_jablko_cz, R.drawable.no_gruszka, R.drawable.no_pomarancza, R.drawable.no_jablko_zielone, R.drawable.no_arbuz,
			R.drawable.no_grejpfrut, R.drawable.no_cytryna, R.drawable.no_limonka, R.drawable.no_winogrono,
			R.drawable.no_banany, R.drawable.no_truskawka, R.drawable.no_wisnia, R.drawable.no_agrest, R.drawable.no_brzoskwinia, R.drawable.no_kiwi,
			R.drawable.no_malina, R.drawable.no_sliwka};
}
