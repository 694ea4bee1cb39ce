package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game under Robolectric and plays the steps given in -Dsteps (comma separated):
 * "wait MS", "tap X Y", "back", "volup", "voldown", "dialog positive|negative|neutral|check".
 * -Dqualifiers sets the device (default w320dp-h470dp). Each step's frame goes to target/frames/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {
	private MainActivity activity;

	@Test
	public void run() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w320dp-h470dp"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.create().start().resume().visible().get();
		// A device's music stream starts part way up.
		((AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		idle();
		BoardView view = activity.boardView;
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks())
			c.surfaceCreated(view.getHolder());
		File dir = new File("target/frames");
		dir.mkdirs();
		String[] steps = System.getProperty("steps", "wait 1000").split(",");
		for (int n = 0; n < steps.length; n++) {
			String[] s = steps[n].trim().split("\\s+");
			switch (s[0]) {
				case "wait": waitFor(Long.parseLong(s[1])); break;
				case "tap":
					touch(view, MotionEvent.ACTION_DOWN, s);
					waitFor(120);
					touch(view, MotionEvent.ACTION_UP, s);
					break;
				case "back": key(KeyEvent.KEYCODE_BACK); break;
				case "volup": key(KeyEvent.KEYCODE_VOLUME_UP); break;
				case "voldown": key(KeyEvent.KEYCODE_VOLUME_DOWN); break;
				case "dialog": pressDialog(s[1]); break;
				default: throw new IllegalArgumentException("unknown step " + steps[n]);
			}
			waitFor(300);
			String name = String.format("%02d.png", n);
			writeFrame(view, new File(dir, name));
			report(n, steps[n].trim(), name);
		}
		if (view.renderer != null) {
			view.renderer.setRunning(false);
			view.renderer.join();
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		idle();
	}

	private void touch(View view, int action, String[] s) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, Float.parseFloat(s[1]), Float.parseFloat(s[2]), 0));
	}

	private void key(int code) {
		boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		System.out.println(consumed ? "     key consumed" : "     key not consumed");
	}

	private void pressDialog(String which) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) throw new IllegalStateException("no dialog is showing");
		if (which.equals("check")) {
			findCheckBox(d.getWindow().getDecorView()).performClick();
			return;
		}
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) d).getButton(button).performClick();
	}

	private static CheckBox findCheckBox(View v) {
		if (v instanceof CheckBox) return (CheckBox) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
				if (c != null) return c;
			}
		return null;
	}

	/** The surface under the holder's lock, as the render thread draws it, then the views over it. */
	private void writeFrame(BoardView view, File file) throws Exception {
		View root = (View) view.getParent();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		synchronized (view.getHolder()) {
			view.onDraw(canvas);
		}
		ViewGroup layout = (ViewGroup) root;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child == view || child.getVisibility() != View.VISIBLE) continue;
			canvas.save();
			canvas.translate(child.getLeft(), child.getTop());
			child.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void report(int n, String step, String frame) {
		StringBuilder line = new StringBuilder(String.format("[%02d] %-22s frame %s", n, step, frame));
		line.append(" screen=").append(screenName());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			line.append("\n     dialog: ").append(texts(d.getWindow().getDecorView()));
		}
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null)
			line.append("\n     intent: ").append(started.getAction()).append(' ')
					.append(started.getData() != null ? started.getData() : started.getStringExtra(Intent.EXTRA_TEXT));
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		line.append("\n     music volume ").append(audio.getStreamVolume(AudioManager.STREAM_MUSIC))
				.append(", finishing ").append(activity.isFinishing());
		System.out.println(line);
	}

	private String screenName() {
		try {
			java.lang.reflect.Field f = MainActivity.class.getDeclaredField("controller");
			f.setAccessible(true);
			GameController c = (GameController) f.get(activity);
			return c.screen.getClass().getSimpleName() + (c.musicOn ? " sound on" : " sound off");
		} catch (ReflectiveOperationException e) {
			return "?";
		}
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			return t.length() == 0 || v.getVisibility() != View.VISIBLE ? "" : "[" + t + "] ";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
