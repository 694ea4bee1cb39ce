package base;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.view.WindowManager;

import ads.BannerAd;
import ads.InterstitialAd;
import p2.MusicPlayer;
import privacy.PrivacyBase;

/**
 * Base of the game's activity: the main-thread handler, the ads and the music that the screens
 * reach, and the banner's wait for the privacy consent.
 */
public class BaseActivity extends Activity {
	public Handler handler;
	public BannerAd bannerAd;
	public InterstitialAd interstitialAd;
	/** Null while the game has no music track. */
	public MusicPlayer musicPlayer;
	private boolean adsWaitForConsent = false;

	/**
	 * keepScreenOn keeps the display lit, musicVolume gives the volume keys to the music stream and
	 * adsWaitForConsent hides the banner while the privacy consent is asked for.
	 */
	public void initFeatures(boolean keepScreenOn, boolean musicVolume, boolean adsWaitForConsent) {
		if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (musicVolume) setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.adsWaitForConsent = adsWaitForConsent;
	}
	/**
	 * ask: the consent is asked for (again), so the banner waits; otherwise it shows.
	 */
	public void showConsent(boolean ask) {
		if (!adsWaitForConsent || bannerAd == null) return;
		if (ask) bannerAd.pause();
		else bannerAd.resume();
	}
	/** The splash is over and the menu asks for consent next, unless it was given in this run. */
	public void onIntroShown(boolean shown) {
		if (shown) showConsent(!PrivacyBase.consentGiven);
	}
	public void onConsentAccepted() {
		showConsent(false);
	}
}
