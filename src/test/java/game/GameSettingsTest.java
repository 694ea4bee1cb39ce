/*
 * Feeds screen sizes to GameSettings.configureForScreen and checks the resolution level it picks
 * from the short side, the icon and width arrays for that level, and the interface scale that
 * follows from the aspect ratio.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The screen profiles that GameSettings.configureForScreen picks.
 */
public class GameSettingsTest {

	/**
	 * GameSettings keeps this state in static fields, so each call overwrites all three inputs
	 * before configuring with no context and a scale of 1.
	 */
	private static void screen(int horizontal, int vertical) {
		GameSettings.screenWidth = horizontal;
		GameSettings.screenHeight = vertical;
		GameSettings.screenShortSide = Math.min(horizontal, vertical);
		GameSettings.configureForScreen(null, 1f);
	}

	@Test
	public void shortSidePicksTheProfileAndItsIcons() {
		// Short-side boundaries: 299 gives level 0, 300 and 399 give level 1, and 400 gives level
		// 2.
		screen(299, 500);
		assertEquals(0, GameSettings.resolutionLevel);
		assertEquals(240f, GameSettings.referenceWidth, 0f);
		assertSame(GameSettings.uiIconsLow, GameSettings.uiIcons);
		assertSame(GameSettings.iconWidthsLow, GameSettings.iconWidths);
		screen(300, 500);
		assertEquals(1, GameSettings.resolutionLevel);
		assertSame(GameSettings.fruitIconsMedium, GameSettings.fruitIcons);
		screen(399, 700);
		assertEquals(1, GameSettings.resolutionLevel);
		screen(400, 700);
		assertEquals(2, GameSettings.resolutionLevel);
		assertEquals(ResolutionMode.RozdzielczoscHigh, GameSettings.resolution);
		assertEquals(4, GameSettings.gridColumns);
		assertSame(GameSettings.uiIconsHigh, GameSettings.uiIcons);
	}

	@Test
	public void screensWiderThanFiveToThreeScaleTheInterfaceDown() {
		// 1280 / 800 = 1.6, under 5:3, and 1.6 × 3 / 5 gives 0.96; 1920 / 1080 ≈ 1.78 is over 5:3
		// and keeps scale 1.
		screen(800, 1280);
		assertEquals(0.96f, GameSettings.uiScale, 0.0001f);
		screen(1080, 1920);
		assertEquals(1f, GameSettings.uiScale, 0f);
	}
}
