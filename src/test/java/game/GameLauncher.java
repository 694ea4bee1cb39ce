/*
 * Runs the game through GameHost as a script: each comma-separated step from the steps property is
 * applied, the game runs 100 ms more, and the frame is saved as a numbered PNG. A status line then
 * names the current screen class, the sound flag, the key result, any open dialog's texts, each
 * intent the host collected, the music volume and whether the activity is finishing. The
 * qualifiers are set before the host is built, and the host is stopped after the last step.
 */
package game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game under Robolectric and plays the steps given in -Dsteps (comma separated):
 * "wait MS", "tap X Y", "back", "volup", "voldown", "dialog positive|negative|neutral|check".
 * -Dqualifiers sets the device (default w320dp-h470dp). Each step's frame goes to target/frames/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

	@Test
	public void run() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w320dp-h470dp"));
		GameHost host = new GameHost();
		File dir = new File("target/frames");
		dir.mkdirs();
		// Without the property the run is one 1000 ms wait, saved as 00.png; since steps are split
		// on commas, no step can contain one.
		String[] steps = System.getProperty("steps", "wait 1000").split(",");
		for (int n = 0; n < steps.length; n++) {
			String step = steps[n].trim();
			// Arguments are read by position after the trimmed step is split on whitespace, so
			// "tap 10" with no Y throws an index error and ends the run.
			String[] s = step.split("\\s+");
			String result = "";
			switch (s[0]) {
				case "wait": host.waitFor(Long.parseLong(s[1])); break;
				case "tap": host.tap(Integer.parseInt(s[1]), Integer.parseInt(s[2])); break;
				case "back": result = consumed(host.key(KeyEvent.KEYCODE_BACK)); break;
				case "volup": result = consumed(host.key(KeyEvent.KEYCODE_VOLUME_UP)); break;
				case "voldown": result = consumed(host.key(KeyEvent.KEYCODE_VOLUME_DOWN)); break;
				case "dialog": host.pressDialog(s[1]); break;
				default: throw new IllegalArgumentException("unknown step " + step);
			}
			host.waitFor(100);
			// The name comes from the step index: the fourth step, n = 3, writes 03.png.
			String name = String.format("%02d.png", n);
			Bitmap frame = host.frame();
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			StringBuilder line = new StringBuilder(String.format("[%02d] %-22s frame %s %s%s", n, step, name,
					host.controller.screen.getClass().getSimpleName(), host.controller.musicOn ? " sound on" : " sound off"));
			line.append(result);
			Dialog d = host.dialog();
			if (d != null) line.append("\n     dialog: ").append(GameHost.texts(d.getWindow().getDecorView()));
			Intent started;
			// Draining the queue reports each intent once, under the first step after which it was
			// collected; an intent without data shows its EXTRA_TEXT instead.
			while ((started = host.nextIntent()) != null)
				line.append("\n     intent: ").append(started.getAction()).append(' ')
						.append(started.getData() != null ? started.getData() : started.getStringExtra(Intent.EXTRA_TEXT));
			line.append("\n     music volume ").append(host.audio.getStreamVolume(AudioManager.STREAM_MUSIC))
					.append(", finishing ").append(host.activity.isFinishing());
			System.out.println(line);
		}
		host.stop();
	}

	private static String consumed(boolean consumed) {
		return consumed ? ", key consumed" : ", key not consumed";
	}
}
