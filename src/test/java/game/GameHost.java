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

import com.alleto.fruitsreversi.MainActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for the launcher and the tests: MainActivity built under Robolectric, the surface
 * created, touches, keys and dialog buttons, and the frames that the surface shows.
 */
class GameHost {
	final MainActivity activity;
	final BoardView view;
	final GameController controller;
	final AudioManager audio;

	GameHost() {
		activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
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

	Intent nextIntent() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The frame that the render thread last posted to the surface, with the views over it. */
	Bitmap frame() {
		ViewGroup layout = (ViewGroup) view.getParent();
		Bitmap bitmap = ((ShadowScreenSurfaceView.ScreenHolder) view.getHolder()).shown();
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(Math.max(1, layout.getWidth()), Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
		else
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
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
