package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alleto.fruitsreversi.MainActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for the launcher and the tests: MainActivity built under Robolectric, the surface
 * created, touches, keys and dialog buttons, and the frames that the surface shows.
 */
class GameHost {
	final ActivityController<MainActivity> lifecycle;
	final MainActivity activity;
	final BoardView view;
	final GameController controller;
	final AudioManager audio;

	GameHost() {
		lifecycle = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		activity = lifecycle.get();
		// A device's music stream starts part way up.
		audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		idle();
		view = activity.boardView;
		controller = (GameController) field(activity, "controller");
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks())
			c.surfaceCreated(view.getHolder());
	}

	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms pass while the main looper runs. */
	void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		idle();
	}

	boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			waitFor(50);
		}
		return true;
	}

	/** A finger down, a short hold and up, then time for the render thread to take it. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(100);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(200);
	}

	/** Taps the middle of hit region i of the current screen, once the screen has drawn it. */
	void tapRegion(int i) {
		if (!waitUntil(() -> controller.screen.regions != null && controller.screen.regions.size() > i, 3000))
			throw new AssertionError("no region " + i + " on " + controller.screen);
		int[] r = controller.screen.regions.get(i);
		tap((r[0] + r[2]) / 2, (r[1] + r[3]) / 2);
	}

	/** Taps the middle of the board cell at column c, row r. */
	void tapCell(int c, int r) {
		int size = (Integer) field(controller.gameView, "cellSize");
		tap((Integer) field(controller.gameView, "originX") + c * size + size / 2,
				(Integer) field(controller.gameView, "boardTop") + r * size + size / 2);
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Presses and releases a key; true when the press was consumed. */
	boolean key(int code) {
		boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitFor(200);
		return consumed;
	}

	/** The dialog that is showing, or null. */
	Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** "positive", "negative", "neutral" or "check" (the dialog's check box). */
	void pressDialog(String which) {
		Dialog d = dialog();
		if (d == null) throw new IllegalStateException("no dialog is showing");
		if (which.equals("check")) {
			find(d.getWindow().getDecorView(), CheckBox.class).performClick();
		} else {
			int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
					: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
			((AlertDialog) d).getButton(button).performClick();
		}
		waitFor(100);
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** The texts of the visible TextViews under v, each in brackets. */
	static String texts(View v) {
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			return t.length() == 0 || v.getVisibility() != View.VISIBLE ? "" : "[" + t + "] ";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	Intent nextIntent() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The frame that the render thread last posted to the surface, with the views over it. */
	Bitmap frame() {
		ViewGroup layout = (ViewGroup) view.getParent();
		Bitmap bitmap = ((ShadowScreenSurfaceView.ScreenHolder) view.getHolder()).shown();
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(Math.max(1, layout.getWidth()), Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child == view || child.getVisibility() != View.VISIBLE) continue;
			canvas.save();
			canvas.translate(child.getLeft(), child.getTop());
			child.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	void stop() throws InterruptedException {
		RenderThread renderer = view.renderer;
		if (renderer != null) {
			renderer.setRunning(false);
			renderer.join();
		}
	}
}
