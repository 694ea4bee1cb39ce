package game;

import android.graphics.Canvas;

/**
 * Draws the frames of a board piece and of its fruit, by index.
 */
public interface CanvasDrawer {
	void drawPiece(Canvas canvas, int cx, int cy, int n);
	void drawFruit(Canvas canvas, int cx, int cy, int n);
}
