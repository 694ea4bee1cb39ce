package game;

/**
 * Boolean preferences kept across starts.
 */
public interface PrefsStore {
	void putPref(String key, boolean value);
	boolean getPref(String key);
}
