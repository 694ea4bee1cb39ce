package game;

/**
 * What the screens ask of the sound side of the game.
 */
public interface Scene {
	void playWinSound();
	void startMusic();
}
