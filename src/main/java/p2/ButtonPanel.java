package p2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The splash screen's button: a plain box with a word on it, lit once it is pressed.
 */
public class ButtonPanel {
	private static final String LABEL = "PRIVACY";
	private final Rect bounds;
	private final Paint paint = new Paint();
	private boolean pressed = false;

	/**
	 * width and height are the screen's; the button sits centred at three quarters of the height.
	 */
	public ButtonPanel(int width, int height) {
		int w = width / 3;
		int h = height / 12;
		bounds = new Rect(width / 2 - w / 2, height * 3 / 4, width / 2 + w / 2, height * 3 / 4 + h);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(h / 2f);
	}
	public void draw(Canvas canvas) {
		paint.setColor(pressed ? 0xFFFFD54F : 0xFF2E7D32);
		canvas.drawRoundRect(new RectF(bounds), bounds.height() / 4f, bounds.height() / 4f, paint);
		paint.setColor(pressed ? 0xFF000000 : 0xFFFFFFFF);
		canvas.drawText(LABEL, bounds.centerX(), bounds.centerY() + paint.getTextSize() / 3, paint);
	}
	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}
	public void onPressed() {
		pressed = true;
	}
}
