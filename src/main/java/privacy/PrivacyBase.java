package privacy;

/**
 * Base of the privacy dialog: whether consent was given in this run of the process.
 */
public class PrivacyBase {
	public static boolean consentGiven = false;
}
