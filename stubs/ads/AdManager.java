// Stand-in for the ad service's entry point (the real SDK can't be had here): no network is reached.
package ads;

public class AdManager {
	/** The real service starts its SDK here; the stand-in has nothing to start. */
	public static void init() {
	}

	public interface Listener {
		void onAdClosed();
	}
}
