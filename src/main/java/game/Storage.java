package game;

import android.content.Context;

/**
 * The game's storage on the device, opened with the application context.
 */
public class Storage {
	public final Context context;

	public Storage(Context context) {
		this.context = context;
	}
}
