/*
 * Hosts the game in a portrait, full-screen activity and wires it to ads, promotions and store
 * links. onCreate records the display size and density into the static GameSettings fields, then
 * creates the GameController and PromoManager. onStartGame later builds the BoardView, both ads
 * and the layout that holds them. The lifecycle callbacks pause, resume and release the banner,
 * the interstitial and the board's renderer thread. Each link and dialog method posts its work to
 * the inherited handler, which onCreate assigns, so these methods do nothing while it is null.
 */
package com.alleto.fruitsreversi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import game.BoardView;
import game.GameController;
import game.GameSettings;
import game.PrivacyDialog;
import game.StoreLinks;

import base.BaseActivity;

import ads.AdManager;
import ads.BannerAd;
import ads.InterstitialAd;

import promo.PromoManager;

public class MainActivity extends BaseActivity implements BannerAd.Listener, PromoManager.Listener, AdManager.Listener {
	private AudioManager audioManager;
	private GameController controller;	
	private PromoManager promo;
	public BoardView boardView;
	/**
	 * Pixel density of the default display, refreshed by each updateScreenSize call and passed on
	 * to GameSettings.configureForScreen.
	 */
	private float density;
	private RelativeLayout layout;
	/**
	 * A negative width means the display metrics are used.
	 */
	private void updateScreenSize(int width, int height) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		// onCreate passes -1, -1 to take the sizes from the display metrics, while onStartGame
		// passes the sizes it is given.
		if(width<0) {
			GameSettings.screenWidth= metrics.widthPixels;
			GameSettings.screenHeight = metrics.heightPixels;
		} else {
			GameSettings.screenWidth= width;
			GameSettings.screenHeight = height;
		}
		// The shorter side goes to screenShortSide and the longer side to screenLongSide,
		// whichever order the sizes came in. For example, 1080 and 1920 give 1080 and 1920.
		GameSettings.screenShortSide = Math.min(GameSettings.screenWidth, GameSettings.screenHeight);
		GameSettings.screenLongSide = Math.max(GameSettings.screenWidth, GameSettings.screenHeight);
		// Runs after both sides are set, so the settings see the final short and long sides.
		GameSettings.configureForScreen(this, density);
	}
	private void openSearchPage() {
		// Opening the page is posted to the handler rather than done directly. Any exception from
		// startActivity, such as when no app can handle the link, is swallowed inside the
		// Runnable.
		if(handler!=null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(StoreLinks.searchUrl()));
						startActivity(i);
					} catch(Exception e) {};
				}
			});
		}
	}
	@Override
	public void onStartGame(int mode, int width, int height) {
		updateScreenSize(width, height);
		GameSettings.configureForScreen(getApplicationContext(), density);		
		boardView = new BoardView(this, controller, mode);               
        interstitialAd = new InterstitialAd(this, new Handler(), GameSettings.isFullLicence, false, "YOUR_INTERSTITIAL_AD_UNIT_ID", 35000L, 180000L, 60000L, this); 
		bannerAd = new BannerAd(this, new Handler(), GameSettings.isFullLicence, false, "YOUR_BANNER_AD_UNIT_ID", null, this);
		layout = new RelativeLayout(this);
        layout.addView(boardView);        
        setContentView(layout);
        bannerAd.attachTo(layout);        
        // Without the full licence, offsetY becomes the banner height. BoardRenderer subtracts
        // offsetY from the screen height when it lays out the board and the bottom border, which
        // keeps them clear of that strip.
        if(!GameSettings.isFullLicence) GameSettings.offsetY = bannerAd.getHeight(this);
    }    
	public void openMarketPage() {
		if (handler != null)
			handler.post(new Runnable() {
				public void run() {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(StoreLinks.marketUrl()));
						startActivity(i);
					} catch(Exception e) {};
				}
			});
	}

	public void openShare() {
		if (handler != null)
			handler.post(new Runnable() {
				public void run() {
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_TEXT, StoreLinks.marketUrl());
						startActivity(i);
					} catch(Exception e) {};
				}
			});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrivacyDialog.clearConsent();
		handler = new Handler();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initFeatures(true, true, true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		updateScreenSize(-1,-1);	
		GameSettings.configureForScreen(getApplicationContext(), density);		
		BannerAd.setEnabled(true);
        // requestWindowFeature must run before any content view is set, and setContentView only
        // happens later, in onStartGame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		// A renderer that is still running is told to stop, and join waits for it to end before
		// the reference is dropped. An exception from join leaves renderer set.
		if (boardView != null && boardView.renderer != null) {
			boardView.renderer.setRunning(false);
			try {
				boardView.renderer.join();
				boardView.renderer = null;
			} catch (Exception e) {
			}
		}
		if (controller != null) {
			controller = null;
			boardView = null;
			System.gc();
		}

		// The block above always leaves controller null, so each onCreate builds a fresh
		// GameController.
		if (controller == null)
			controller = new GameController(this, getApplicationContext());
		// Uses GameSettings.screenWidth as updateScreenSize set it a few lines above.
		promo = new PromoManager(this, new Handler(), GameSettings.screenWidth, this);
		AdManager.init();		
	}

    @Override
    public void onStart() {
		super.onStart();
	}	
    @Override
    public void onDestroy() {
		if(promo != null)
			promo.destroy();
		if (bannerAd != null)
			bannerAd.destroy();
		super.onDestroy();
	}   
    @Override
	public void onConfigurationChanged( final Configuration newConfig )
	{
	    super.onConfigurationChanged( newConfig );
	}	    
    @Override
	protected void onStop() {
		if(interstitialAd != null) {
			interstitialAd.stop();
		}
		super.onStop();
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The volume keys change the music stream with the system volume panel shown, and
		// returning true consumes the key.
		if(audioManager != null) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {		
				audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				audioManager.adjustStreamVolume (AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The current screen decides first. When requestExit returns true, as PlayingState's
			// always does, the key is consumed; otherwise the renderer is stopped and the default
			// back handling runs.
			if(controller.screen.requestExit())
				return true;
			if (boardView != null && boardView.renderer != null)
				boardView.renderer.setRunning(false);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerAd != null)
			bannerAd.pause();
		// Releases the board's player and stops the renderer thread. onResume restarts the
		// renderer only while the board's surface is not lost.
		if (boardView != null) {
			boardView.releasePlayer();
			if (boardView.renderer != null)
				boardView.renderer.setRunning(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAd != null)		
			bannerAd.resume();
		if(boardView != null && !boardView.surfaceLost)
			boardView.startRenderer();
	}
	public void showOurGamesDialog() {
		if(handler!=null) {
			// The dialog is built in a Runnable on the handler, which onCreate created on its own
			// thread. OK opens the search page, and the later button only closes the dialog.
			handler.post(new Runnable( ) {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);				
					builder.setMessage(R.string.our_games_body).setTitle(R.string.our_games);				
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							openSearchPage();
						}
					});
					builder.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog d=builder.create();
					d.show();			
				}
			});
		}
	}
	/**
	 * These ad callbacks are empty, so a close, load or failure causes no action here.
	 */
	@Override
	public void onAdClosed() {
	}
	public void openWebsite() {
		if (handler != null)
			handler.post(new Runnable() {
				public void run() {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("http://www.studio.example"));
						startActivity(i);
					} catch(Exception e) {};
				}
			});
	}
	@Override
	public void onAdLoaded() {}
	@Override
	public void onAdFailed() {}
}
