/*
 * Puts a map-backed PrefsStore into PrivacyDialog.prefs and a listener that counts accepts. It
 * checks that showDialog returns false and accepts when consent is stored or flagged in memory,
 * that clearConsent drops only the in-memory flag, and that resetConsent also clears the stored
 * key.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * When the privacy dialog is skipped, and what clears the consent.
 */
public class PrivacyDialogTest {
	/**
	 * Keys never written read as false through getOrDefault.
	 */
	private final Map<String, Boolean> stored = new HashMap<String, Boolean>();
	private int accepted = 0;

	private final PrefsStore store = new PrefsStore() {
		public void putPref(String key, boolean value) {
			stored.put(key, value);
		}
		public boolean getPref(String key) {
			return stored.getOrDefault(key, false);
		}
	};

	private final PrivacyDialog.PrivacyListener listener = new PrivacyDialog.PrivacyListener() {
		public void onAccept() {
			accepted++;
		}
		public void onDecline() {
		}
	};

	@Test
	public void storedOrGivenConsentSkipsTheDialogAndAccepts() {
		// prefs and consentGiven are static and outlive a test, so consent is cleared before the
		// first call.
		PrivacyDialog.prefs = store;
		PrivacyDialog.clearConsent();
		store.putPref("privacy", true);
		// The first call rests on the stored key and the second on the in-memory flag; each calls
		// onAccept once, giving the count of 2.
		assertFalse(PrivacyDialog.showDialog(null, 0, "", "privacy", true, listener));
		store.putPref("privacy", false);
		PrivacyDialog.consentGiven = true;
		assertFalse(PrivacyDialog.showDialog(null, 0, "", "privacy", true, listener));
		assertEquals(2, accepted);
	}

	@Test
	public void resetClearsTheStoredConsentAndClearKeepsIt() {
		store.putPref("privacy", true);
		PrivacyDialog.consentGiven = true;
		PrivacyDialog.clearConsent();
		assertFalse(PrivacyDialog.consentGiven);
		assertTrue(store.getPref("privacy"));
		PrivacyDialog.consentGiven = true;
		PrivacyDialog.resetConsent(store);
		assertFalse(PrivacyDialog.consentGiven);
		assertFalse(store.getPref("privacy"));
	}
}
