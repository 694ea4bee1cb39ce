/*
 * Checks when a fruit animation shows each frame, and which piece and fruit frames LevelTable's
 * fruits draw, through a CanvasDrawer that only records the calls; the canvases are null because
 * no pixels are read.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The fruit animations (AnimatedSprite) and the fruits that LevelTable builds.
 */
public class AnimatedSpriteTest {

	/** Records what a sprite asks to draw: "piece n" or "fruit n". */
	private static class Recorder implements CanvasDrawer {
		final List<String> drawn = new ArrayList<String>();

		public void drawPiece(Canvas canvas, int cx, int cy, int n) {
			drawn.add("piece " + n);
		}
		public void drawFruit(Canvas canvas, int cx, int cy, int n) {
			drawn.add("fruit " + n);
		}
	}

	@Test
	public void sequencePlaysOnceBetweenIdleCopiesOfItsFirstFrameAndLoops() {
		AnimatedSprite sprite = new AnimatedSprite(7, null, new int[]{4, 5, 6}, null);
		List<Integer> frames = new ArrayList<Integer>();
		for (int i = 0; i < 60; i++) {
			Recorder r = new Recorder();
			sprite.draw(null, r, 0, 0);
			assertEquals(2, r.drawn.size());
			assertEquals("piece 7", r.drawn.get(0));
			// substring(6) drops "fruit ", so "fruit 5" gives 5.
			frames.add(Integer.parseInt(r.drawn.get(1).substring(6)));
			sprite.advanceFrame();
		}
		int first = frames.indexOf(5);
		// The idle stretch before the first run must be 5 to 10 draws of frame 4, because index
		// first-1 holds the run's own 4.
		assertTrue(first >= 6 && first <= 11);
		assertEquals(List.of(4, 5, 6, 4), frames.subList(first - 1, first + 3));
		for (int i = 0; i < first - 1; i++) assertEquals(4, (int) frames.get(i));
		// Searching after first+1 and adding one gives the gap between two starts of the run; if
		// no second 5 appeared, indexOf's -1 gives 0 and fails the range.
		int period = frames.subList(first + 1, 60).indexOf(5) + 1;
		assertTrue(period >= 13 && period <= 23);
		assertEquals(frames.subList(0, 60 - period), frames.subList(period, 60));
	}

	@Test
	public void fruitsPickTheirPieceAndOneOrTwoSequences() {
		// Indices 0 to 16 each build a fruit, and anything outside that range gives null.
		for (int i = 0; i <= 16; i++) assertNotNull(LevelTable.createFruit(i));
		assertNull(LevelTable.createFruit(17));
		assertNull(LevelTable.createFruit(-1));

		Recorder twelve = new Recorder();
		LevelTable.createFruit(12).draw(null, twelve, 0, 0);
		assertEquals(List.of("piece 12", "fruit 52", "fruit 55"), twelve.drawn);
		Recorder six = new Recorder();
		LevelTable.createFruit(6).draw(null, six, 0, 0);
		assertEquals(List.of("piece 6", "fruit 22", "fruit 24"), six.drawn);
		Recorder thirteen = new Recorder();
		LevelTable.createFruit(13).draw(null, thirteen, 0, 0);
		assertEquals(List.of("piece 13", "fruit 58"), thirteen.drawn);
	}
}
