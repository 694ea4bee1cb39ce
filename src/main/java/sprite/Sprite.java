package sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * An image, or a part of a sheet, drawn with its own offset.
 */
public class Sprite {
	public Bitmap bitmap;
	private int offsetX = 0;
	private int offsetY = 0;

	public Sprite(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The drawable scaled by scale, filtered when filter is set. */
	public Sprite(Context context, int drawable, float scale, boolean filter) {
		this(scaled(BitmapFactory.decodeResource(context.getResources(), drawable), scale, filter));
	}

	/**
	 * layout is {sheet, x, y, width, height, dx, dy}; a width or height of 0 takes the whole image.
	 * The image is scaled by imageScale, the rectangle and the offset (dx, dy) by layoutScale.
	 */
	public Sprite(Context context, int drawable, int[] layout, float imageScale, boolean filter, float layoutScale) {
		Bitmap sheet = scaled(BitmapFactory.decodeResource(context.getResources(), drawable), imageScale, filter);
		if (layout[3] == 0 || layout[4] == 0) {
			bitmap = sheet;
		} else {
			int x = (int) (layout[1] * layoutScale);
			int y = (int) (layout[2] * layoutScale);
			int w = Math.max(1, (int) ((layout[1] + layout[3]) * layoutScale) - x);
			int h = Math.max(1, (int) ((layout[2] + layout[4]) * layoutScale) - y);
			bitmap = Bitmap.createBitmap(sheet, x, y, w, h);
		}
		offsetX = (int) (layout[5] * layoutScale);
		offsetY = (int) (layout[6] * layoutScale);
	}

	/**
	 * sizes are screen sizes paired with drawables: the largest size that the screen reaches picks
	 * the image, and the first one serves smaller screens.
	 */
	public static Sprite load(Context context, int screenSize, int[] sizes, int[] drawables) {
		int pick = 0;
		for (int i = 0; i < sizes.length; i++) {
			if (screenSize >= sizes[i]) pick = i;
		}
		return new Sprite(context, drawables[pick], 1f, false);
	}

	private static Bitmap scaled(Bitmap source, float scale, boolean filter) {
		if (scale == 1f) return source;
		int w = Math.max(1, Math.round(source.getWidth() * scale));
		int h = Math.max(1, Math.round(source.getHeight() * scale));
		return Bitmap.createScaledBitmap(source, w, h, filter);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}
	public int getHeight() {
		return bitmap.getHeight();
	}
	public void draw(Canvas canvas, int x, int y) {
		canvas.drawBitmap(bitmap, x + offsetX, y + offsetY, null);
	}
	public void drawCentered(Canvas canvas, int cx, int cy) {
		draw(canvas, cx - getWidth() / 2, cy - getHeight() / 2);
	}
	public void drawCenteredX(Canvas canvas, int cx, int top) {
		draw(canvas, cx - getWidth() / 2, top);
	}
}
