/*
 * Drives the whole game through its screens as a player would, each test on a fresh GameHost: taps
 * on the current screen's hit regions, key presses and dialog buttons go in, and results are read
 * back from the controller's screen and rules, the view's last sound id, the started intents and
 * the pixels of the posted frame. Most flows pass the same route of splash, intro, menu and
 * privacy dialog, collected in toMenu, before reaching a level or a setting. Waits poll the main
 * looper, because the render thread takes touches on its own time.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alleto.fruitsreversi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import p2.MusicPlayer;
import p2.SoundManager;
import privacy.PrivacyBase;

/**
 * One test for each of the game's features, run from MainActivity's start on a 320 x 470 screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFeaturesTest {
	private GameHost host;

	@Before
	public void start() {
		// Every sound that the game creates can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		host = new GameHost();
	}

	@After
	public void stop() throws Exception {
		// Joining the render thread keeps it from drawing on after the test has ended.
		host.stop();
	}

	private boolean on(Class<? extends GameState> screen) {
		// isInstance lets a screen of a subclass match as well; the 9 s limit covers the splash's
		// minimum time.
		return host.waitUntil(() -> screen.isInstance(host.controller.screen), 9000);
	}

	private String dialogText() {
		// Throws when no dialog is showing, so callers wait for one first.
		return GameHost.texts(host.dialog().getWindow().getDecorView());
	}

	/** Through the splash and the intro to the menu and its privacy dialog. */
	private void toMenu() {
		assertTrue(on(IntroState.class));
		host.tap(160, 200);
		assertTrue(on(MenuScreen.class));
		assertTrue(host.waitUntil(() -> host.dialog() != null, 2000));
	}

	private void toAcceptedMenu() {
		toMenu();
		host.pressDialog("positive");
	}

	private void startLevel(int level) {
		// On the menu, region 0 opens the level list, where region i starts level i.
		host.tapRegion(0);
		assertTrue(on(LevelSelectScreen.class));
		host.tapRegion(level);
	}

	private int soundPlayed() {
		// The 200 ms give the sound request time to reach the view before its id is read.
		host.waitFor(200);
		return host.view.currentSoundId;
	}

	/** Whether the icon in the middle of the region is the sound-on one (green) rather than off (red). */
	private boolean soundIconOn(int region) {
		int[] r = host.controller.screen.regions.get(region);
		host.waitFor(150);
		// The sample sits above the region's centre by a fifth of its height: for {0, 0, 100, 50}
		// it reads (50, 15).
		int pixel = host.frame().getPixel((r[0] + r[2]) / 2, (r[1] + r[3]) / 2 - (r[3] - r[1]) / 5);
		return Color.green(pixel) > Color.red(pixel);
	}

	@Test
	public void startShowsTheSplashWhileIconsLoadThenTheIntroAndTheMenu() {
		assertTrue(host.controller.screen instanceof SplashScreen);
		// Held so that the intro's arrival can be checked to come at least 4 s after the splash
		// began.
		long started = host.controller.screen.startTime;
		// The board view is the layout's first child; the banner is the second.
		assertSame(host.view, ((ViewGroup) host.view.getParent()).getChildAt(0));
		assertTrue(host.waitUntil(() -> host.view.sprites != null && host.view.sprites[GameSettings.uiIcons.length - 1] != null, 5000));
		host.waitFor(150);
		Bitmap splash = host.frame();
		assertEquals(Color.WHITE, splash.getPixel(3, 3));
		// the progress bar, full once every icon is loaded
		assertEquals(0xFF43A047, splash.getPixel(320 - 320 / 10 - 2, 470 * 9 / 10 + 1));
		assertTrue(on(IntroState.class));
		assertTrue(System.currentTimeMillis() - started >= 4000);
		host.tap(160, 200);
		// No wait is used here: the tap on the intro is expected to switch to the menu straight
		// away.
		assertTrue(host.controller.screen instanceof MenuScreen);
	}

	@Test
	public void privacyDialogShowsItsTextsAndAgreeingWithTheBoxTickedIsRemembered() throws Exception {
		toMenu();
		String text = dialogText();
		for (int id : new int[]{R.string.priv_title, R.string.priv_body, R.string.priv_adv_family,
				R.string.do_not_show_again, R.string.i_agree, R.string.read_online, R.string.priv_exit})
			assertTrue(text.contains(host.activity.getString(id).trim()));
		// These two texts must not be part of this dialog.
		for (int id : new int[]{R.string.priv_licence, R.string.priv_about})
			assertFalse(text.contains(host.activity.getString(id).trim()));
		// Ticking the box stores the preference at once, before agreeing.
		host.pressDialog("check");
		assertTrue(host.controller.getPref("privacy"));
		host.pressDialog("positive");
		assertNull(host.dialog());
		assertTrue(PrivacyBase.consentGiven && SoundManager.privacyAccepted);
		host.tapRegion(0);
		assertTrue(on(LevelSelectScreen.class));

		// the next start goes to the menu without asking
		host.stop();
		// A new host stands for a new start; the stored preference is expected to skip the dialog.
		host = new GameHost();
		assertTrue(on(IntroState.class));
		host.tap(160, 200);
		// Half a second gives a dialog time to appear before its absence is asserted.
		host.waitFor(500);
		assertNull(host.dialog());
	}

	@Test
	public void privacyReadOnlineKeepsTheDialogAndExitClosesTheGame() {
		toMenu();
		// The neutral button opens the web page and leaves the dialog up.
		host.pressDialog("neutral");
		Intent page = host.nextIntent();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.studio.example/ap", page.getDataString());
		assertNotNull(host.dialog());
		// a box ticked before exit is not taken as consent
		host.pressDialog("check");
		host.pressDialog("negative");
		assertTrue(host.activity.isFinishing());
		assertFalse(host.controller.getPref("privacy"));
	}

	@Test
	public void splashButtonClearsTheStoredConsentAndAsksAgain() {
		// Starts with consent stored, so that the splash button can be seen to clear it.
		host.controller.putPref("privacy", true);
		assertTrue(host.waitUntil(() -> host.view.sprites != null && host.view.sprites[GameSettings.uiIcons.length - 1] != null, 5000));
		// ButtonPanel on 320 x 470 spans y 352 to 391, so 371 hits its middle.
		host.tap(160, 371);
		assertFalse(host.controller.getPref("privacy"));
		View banner = ((ViewGroup) host.view.getParent()).getChildAt(1);
		toMenu();
		assertTrue(dialogText().contains(host.activity.getString(R.string.priv_title)));
		// The banner is kept hidden while the consent is asked for, and shown again once it is
		// given.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		host.pressDialog("positive");
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void menuButtonsOpenTheLevelsTheAboutScreenAndTheOurGamesDialog() {
		toAcceptedMenu();
		// Menu region 2 opens the dialog; its positive button searches the store and its negative
		// one only closes it.
		host.tapRegion(2);
		assertTrue(dialogText().contains(host.activity.getString(R.string.our_games_body)));
		host.pressDialog("positive");
		assertEquals("market://search?q=pub:Example Studio", host.nextIntent().getDataString());
		host.tapRegion(2);
		host.pressDialog("negative");
		assertNull(host.dialog());
		assertNull(host.nextIntent());
		// Region 1 opens the about screen, and back returns to the menu with the key consumed.
		host.tapRegion(1);
		assertTrue(on(GameScreen.class));
		assertTrue(host.key(KeyEvent.KEYCODE_BACK));
		assertTrue(on(MenuScreen.class));
		host.tapRegion(0);
		assertTrue(on(LevelSelectScreen.class));
	}

	@Test
	public void levelPickPlaysTheSelectSoundAndStartsAtThatDepthWithWhoMovesFirst() {
		toAcceptedMenu();
		// Region 3 turns the sound on, so that the level pick below has a sound to report.
		host.tapRegion(3);
		host.tapRegion(0);
		assertTrue(on(LevelSelectScreen.class));
		host.view.releasePlayer();
		host.tapRegion(2);
		assertEquals(R.raw.selected2, soundPlayed());
		assertTrue(on(PlayingState.class));
		// The chosen level sets the search depth from searchDepths, at the same index.
		assertEquals(GameConstants.searchDepths[2], host.controller.rules.maxDepth);
		IntGrid shown = (IntGrid) GameHost.field(host.controller.gameView, "board");
		int marked = 0;
		for (int[] column : shown.cells)
			for (int cell : column) if (cell == 3) marked++;
		// The view marks each legal move with 3, so the marked count equals the number of moves.
		assertEquals(host.controller.rules.legalMoves(host.controller.rules.board, true).size(), marked);

		// the hardest level: the computer moves first
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(on(MenuScreen.class));
		startLevel(4);
		assertTrue(on(PlayScreen.class));
		assertTrue(on(PlayingState.class));
		// Level 4 has the computer move first: the four starting discs plus its one.
		assertEquals(5, host.controller.rules.whiteDiscs + host.controller.rules.blackDiscs);
	}

	@Test
	public void tapOnAMarkedCellPlacesAndFlipsThenTheComputerAnswersAfterASecond() {
		toAcceptedMenu();
		host.tapRegion(3);
		startLevel(0);
		assertTrue(on(PlayingState.class));
		MoveSearch rules = host.controller.rules;
		IntGrid before = new IntGrid(rules.board);
		// Three taps that must change nothing: an occupied centre cell, a corner that flanks
		// nothing, and a point below the board.
		host.tapCell(3, 3);	// occupied
		host.tapCell(0, 0);	// no flank
		host.tap(4, 460);	// off the board
		assertTrue(host.controller.screen instanceof PlayingState);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++) assertEquals(before.cells[x][y], rules.board.cells[x][y]);

		long placed = System.currentTimeMillis();
		host.tapCell(5, 3);
		// From the 2 : 2 start, the placed disc and the one it flips make white 4 and black 1.
		assertEquals(1, rules.board.cells[5][3]);
		assertEquals(1, rules.board.cells[4][3]);
		assertEquals(4, rules.whiteDiscs);
		assertEquals(1, rules.blackDiscs);
		assertEquals(R.raw.disk_put, soundPlayed());
		assertTrue(on(PlayingState.class));
		// The computer's reply comes at least a second after the move and adds one disc, making 6.
		assertTrue(System.currentTimeMillis() - placed >= 1000);
		assertEquals(6, rules.whiteDiscs + rules.blackDiscs);
	}

	/** Leaves one empty corner whose move ends the game, with all other cells the given side's. */
	private void lastMoveBoard(int rest) {
		IntGrid board = host.controller.rules.board;
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++) board.cells[x][y] = rest;
		// Placing side 1 at (0, 0) flanks (1, 0) against (2, 0), filling the board; with rest 1
		// the player has the most discs, with rest 2 the computer.
		board.cells[0][0] = 0;
		board.cells[1][0] = 2;
		board.cells[2][0] = 1;
		// The view gets the new board and its legal moves, so the tap at (0, 0) is taken as a
		// move.
		host.controller.gameView.updateBoard(board, host.controller.rules.legalMoves(board, true), null);
	}

	@Test
	public void gameEndShowsTheResultWithItsSoundAndATapGoesToTheMenu() {
		toAcceptedMenu();
		host.tapRegion(3);
		startLevel(0);
		assertTrue(on(PlayingState.class));
		lastMoveBoard(1);
		host.tapCell(0, 0);
		assertTrue(host.controller.screen instanceof ResultScreen);
		int win = soundPlayed();
		// A win plays one of three sounds.
		assertTrue(win == R.raw.jupi || win == R.raw.ok_3 || win == R.raw.jupi_2);
		host.tap(160, 200);
		assertTrue(on(MenuScreen.class));

		startLevel(0);
		assertTrue(on(PlayingState.class));
		lastMoveBoard(2);
		host.tapCell(0, 0);
		assertTrue(host.controller.screen instanceof ResultScreen);
		assertEquals(R.raw.noooo_wrong, soundPlayed());
	}

	@Test
	public void soundToggleSwapsTheIconAndTheSoundsAndStartsTheMusic() throws Exception {
		MediaPlayer track = MediaPlayer.create(host.activity, R.raw.ok_3);
		// A real track is put in place, so that the toggle's start of the music can be checked.
		host.activity.musicPlayer = new MusicPlayer(track);
		toAcceptedMenu();
		int corner = 3;
		// The sound starts off, so the icon shows red.
		assertFalse(soundIconOn(corner));
		host.tapRegion(corner);
		assertTrue(host.controller.musicOn);
		assertTrue(soundIconOn(corner));
		assertTrue(track.isPlaying());

		host.tapRegion(0);
		assertTrue(on(LevelSelectScreen.class));
		// Region 5 of the level list turns the sound off, after which a level pick reports no
		// sound id, Integer.MIN_VALUE.
		host.tapRegion(5);
		assertFalse(host.controller.musicOn);
		assertFalse(soundIconOn(5));
		host.view.releasePlayer();
		host.tapRegion(0);
		assertEquals(Integer.MIN_VALUE, soundPlayed());

		assertTrue(on(PlayingState.class));
		host.tapRegion(0);	// the panel under the board, the play screen's only region
		assertTrue(host.controller.musicOn);
		assertTrue(soundIconOn(0));
	}

	@Test
	public void aboutScreenShowsTheVersionAndLinksToTheStoreAndOurGames() throws Exception {
		toAcceptedMenu();
		host.tapRegion(1);
		assertTrue(on(GameScreen.class));
		assertEquals("1.0", host.activity.getPackageManager().getPackageInfo(host.activity.getPackageName(), 0).versionName);
		host.tapRegion(0);	// the studio logo
		// The studio logo opens the store page and returns to the menu.
		assertEquals("market://details?id=com.example.fruitsreversi", host.nextIntent().getDataString());
		assertTrue(on(MenuScreen.class));

		host.tapRegion(1);
		assertTrue(on(GameScreen.class));
		// This opens the games dialog with the menu already behind it.
		host.tapRegion(1);	// apps
		assertTrue(dialogText().contains(host.activity.getString(R.string.our_games)));
		assertTrue(on(MenuScreen.class));

		host.pressDialog("negative");
		host.tapRegion(1);
		assertTrue(on(GameScreen.class));
		// A tap outside every region also leads back to the menu.
		host.tap(3, 3);
		assertTrue(on(MenuScreen.class));
	}

	@Test
	public void backLeadsToTheMenuThenClosesAndVolumeKeysDriveTheMusicStream() {
		toAcceptedMenu();
		startLevel(0);
		assertTrue(on(PlayingState.class));
		assertTrue(host.key(KeyEvent.KEYCODE_BACK));
		assertTrue(on(MenuScreen.class));
		host.tapRegion(0);
		assertTrue(on(LevelSelectScreen.class));
		assertTrue(host.key(KeyEvent.KEYCODE_BACK));
		assertTrue(on(MenuScreen.class));

		// GameHost set the music stream to 7, so each key should move it by exactly one step.
		int volume = host.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(host.key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, host.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(host.key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, host.audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		host.key(KeyEvent.KEYCODE_BACK);
		// Back on the menu stops the render thread and finishes the activity.
		assertFalse(host.view.renderer.isRunning());
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void pauseStopsRenderingAndSoundResumeRestartsAndDestroyReleasesTheBanner() {
		host.controller.musicOn = true;
		host.view.playSound(new int[]{R.raw.ok_3});
		assertNotNull(GameHost.field(host.view, "player"));
		RenderThread renderer = host.view.renderer;
		host.lifecycle.pause();
		// Pausing drops the sound player and stops rendering; resuming starts a new render thread.
		assertNull(GameHost.field(host.view, "player"));
		assertFalse(renderer.isRunning());
		host.lifecycle.resume();
		assertNotSame(renderer, host.view.renderer);
		assertTrue(host.view.renderer.isRunning());

		ViewGroup layout = (ViewGroup) host.view.getParent();
		host.lifecycle.pause().stop().destroy();
		// Once destroyed, the banner is gone and only the board view is left.
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void bannerIsAttachedAndItsHeightKeepsTheGameAboveIt() {
		View banner = ((ViewGroup) host.view.getParent()).getChildAt(1);
		// The banner's 50 px height is the offset that keeps the game above it, and it ends at the
		// screen's bottom, 470.
		assertEquals(50, GameSettings.offsetY);
		assertEquals(GameSettings.offsetY, banner.getHeight());
		assertEquals(470, banner.getBottom());
		assertNotNull(host.activity.interstitialAd);
		assertFalse(GameSettings.isFullLicence);
	}

	@Test
	public void linksHandTheirIntentsToTheSystem() {
		host.activity.openMarketPage();
		// Running the looper lets each posted start reach the recorded intents.
		host.idle();
		assertEquals("market://details?id=com.example.fruitsreversi", host.nextIntent().getDataString());
		host.activity.openWebsite();
		host.idle();
		assertEquals("http://www.studio.example", host.nextIntent().getDataString());
		host.activity.openShare();
		host.idle();
		Intent share = host.nextIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the store address that StoreLinks builds.
		assertEquals(StoreLinks.marketUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
		host.activity.showOurGamesDialog();
		host.idle();
		host.pressDialog("positive");
		assertEquals("market://search?q=pub:Example Studio", host.nextIntent().getDataString());
	}
}
