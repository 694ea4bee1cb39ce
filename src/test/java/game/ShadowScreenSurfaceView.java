package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's SurfaceView, with a holder whose canvas draws into a bitmap the size of the view, as
 * a screen's surface would: the game's render thread draws every frame itself, and the frame last
 * posted is what the screen shows.
 */
@Implements(SurfaceView.class)
public class ShadowScreenSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView realView;
	private final ScreenHolder holder = new ScreenHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public class ScreenHolder extends FakeSurfaceHolder {
		private Bitmap drawing;
		private Bitmap shown;

		@Override
		public Canvas lockCanvas() {
			int w = realView.getWidth(), h = realView.getHeight();
			if (w == 0 || h == 0) return null;
			if (drawing == null || drawing.getWidth() != w || drawing.getHeight() != h)
				drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			Bitmap posted = drawing;
			drawing = shown;
			shown = posted;
		}

		/** A mutable copy of the frame last posted, or null before the first. */
		public synchronized Bitmap shown() {
			return shown == null ? null : shown.copy(Bitmap.Config.ARGB_8888, true);
		}
	}
}
