package surface;

import android.graphics.Canvas;

import game.BoardView;

/**
 * Takes the canvas of the board view's surface for one frame.
 */
public class SurfaceWriter {
	private final BoardView view;
	/** The locked canvas, or null when the surface gave none. */
	public Canvas canvas;

	public SurfaceWriter(BoardView view) {
		this.view = view;
	}
	public void lock() {
		canvas = view.getHolder().lockCanvas();
	}
}
