// Stand-in for the ad service's banner (the real SDK can't be had here): an empty view of a
// standard banner's height at the bottom of the layout, nothing loaded from any network.
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class BannerAd {
	/** A standard banner's height, in dp. */
	private static final int HEIGHT_DP = 50;
	private static boolean enabled = false;
	private final Activity activity;
	private final boolean fullLicence;
	private View view;

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public BannerAd(Activity activity, Handler handler, boolean fullLicence, boolean testMode, String unitId,
			String[] testDevices, Listener listener) {
		this.activity = activity;
		this.fullLicence = fullLicence;
	}
	/** Adds the empty view at the bottom of layout; nothing with a full licence or while disabled. */
	public void attachTo(RelativeLayout layout) {
		if (fullLicence || !enabled) return;
		view = new View(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getHeight(activity));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(view, params);
	}
	/** The height in pixels that the banner takes, 0 when it shows none. */
	public int getHeight(Context context) {
		if (fullLicence || !enabled) return 0;
		return (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	public void pause() {
		if (view != null) view.setVisibility(View.INVISIBLE);
	}
	public void resume() {
		if (view != null) view.setVisibility(View.VISIBLE);
	}
	public void destroy() {
		if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
		view = null;
	}

	public interface Listener {
		void onAdLoaded();
		void onAdFailed();
	}
}
