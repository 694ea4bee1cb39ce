package game;

/**
 * A copy of a touch, queued until the render thread handles it.
 */
public class TouchEvent {
	private final float x;
	private final float y;
	private final int action;

	public TouchEvent(float x, float y, int action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public int getAction() {
		return action;
	}
}
