// Stand-in for the ad service's full-screen ad (the real SDK can't be had here): it loads and
// shows nothing.
package ads;

import android.app.Activity;
import android.os.Handler;

public class InterstitialAd {
	public InterstitialAd(Activity activity, Handler handler, boolean fullLicence, boolean testMode, String unitId,
			long firstDelay, long interval, long minGap, AdManager.Listener listener) {
	}
	/** Ends the ad's schedule; the stand-in has none to cancel. */
	public void stop() {
	}
}
