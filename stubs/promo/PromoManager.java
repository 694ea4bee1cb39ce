// Stand-in for the cross-promotion service (it can't be had here): with no promotion to show, it
// hands over to the game at once.
package promo;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;

public class PromoManager {
	private final Handler handler;
	private final Runnable start;

	/** Posts onStartGame on handler, with the display's own size and the RGBA_8888 format. */
	public PromoManager(Activity activity, Handler handler, int width, final Listener listener) {
		this.handler = handler;
		start = new Runnable() {
			@Override
			public void run() {
				listener.onStartGame(PixelFormat.RGBA_8888, -1, -1);
			}
		};
		handler.post(start);
	}
	/** A start that has not run yet is dropped. */
	public void destroy() {
		handler.removeCallbacks(start);
	}

	public interface Listener {
		void onStartGame(int mode, int width, int height);
	}
}
