package p2;

import android.media.MediaPlayer;

/**
 * Background music: one looping track that plays while the sound is on.
 */
public class MusicPlayer {
	private final MediaPlayer player;

	public MusicPlayer(MediaPlayer player) {
		this.player = player;
		player.setLooping(true);
	}
	/**
	 * on starts the track and off pauses it; restart plays it from the beginning.
	 */
	public void setEnabled(boolean on, boolean restart) {
		if (restart) player.seekTo(0);
		if (on) player.start();
		else if (player.isPlaying()) player.pause();
	}
	/** A new level plays the track from the beginning. */
	public void onLevelStart() {
		player.seekTo(0);
	}
}
