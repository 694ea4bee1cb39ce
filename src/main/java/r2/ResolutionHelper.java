package r2;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The loading progress on the splash screen: a bar that fills one step per loaded image.
 */
public class ResolutionHelper {
	private final int width;
	private final int height;
	private int max = 1;
	private int progress = 0;

	public ResolutionHelper(int width, int height) {
		this.width = width;
		this.height = height;
	}
	public void setMax(int max) {
		this.max = max;
		progress = 0;
	}
	public void step() {
		if (progress < max) progress++;
	}
	/** Dark anti-aliased text and shapes, readable on the splash's white. */
	public Paint createPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xFF333333);
		return paint;
	}
	/** Draws the bar with its top at y, across four fifths of the width. */
	public void draw(Canvas canvas, int y) {
		int left = width / 10;
		int right = width - left;
		int h = Math.max(4, height / 60);
		Paint paint = createPaint();
		paint.setColor(0xFFCCCCCC);
		canvas.drawRect(left, y, right, y + h, paint);
		paint.setColor(0xFF43A047);
		canvas.drawRect(left, y, left + (right - left) * progress / max, y + h, paint);
	}
}
