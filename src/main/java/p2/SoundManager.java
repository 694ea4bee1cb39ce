package p2;

/**
 * Sound state shared by the screens.
 */
public class SoundManager {
	/** Set once the privacy dialog is accepted. */
	public static boolean privacyAccepted = false;
}
