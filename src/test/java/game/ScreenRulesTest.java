/*
 * Builds MainActivity under Robolectric and takes its controller through GameHost.field to make a
 * GameScreen. It checks that regions are hit-tested in the order added, with their edges excluded,
 * and that FontRenderer.measureText adds glyph widths.
 */
package game;

import static org.junit.Assert.assertEquals;

import com.alleto.fruitsreversi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hit regions of the screens (GameState) and the width of bitmap-font text (FontRenderer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRulesTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a freshly created activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

	@Test
	public void regionsAreNumberedInOrderAndTheirBordersMiss() {
		GameState screen = new GameScreen((GameController) GameHost.field(activity, "controller"));
		// With no regions added, both lookups give -1.
		assertEquals(-1, screen.regionAt(15, 15));
		assertEquals(-1, screen.lastRegion());
		// The first box is 10..20 and the second 0..30. (15,15) lies in both, and the earlier one,
		// 0, wins. (10,15) and (15,20) lie on the first box's edges and fall to the second.
		// (30,15) and (15,0) lie on the second box's edges and hit nothing.
		screen.addRegion(10, 10, 20, 20);
		screen.addRegion(0, 0, 30, 30);
		assertEquals(0, screen.regionAt(15, 15));
		assertEquals(1, screen.regionAt(10, 15));
		assertEquals(1, screen.regionAt(15, 20));
		assertEquals(-1, screen.regionAt(30, 15));
		assertEquals(-1, screen.regionAt(15, 0));
		assertEquals(1, screen.lastRegion());
	}

	@Test
	public void textWidthAddsTheGlyphCellsOfKnownCharacters() {
		// "AbB?" measures the same 24 as "AB", so b and ? add no width.
		FontRenderer font = new FontRenderer(activity, 0);
		assertEquals(24, font.measureText("AB"));
		assertEquals(17, font.measureText("W"));
		assertEquals(12, font.measureText("V"));
		assertEquals(24, font.measureText("AbB?"));
		assertEquals(font.charHeight, 13);
	}
}
