/*
 * Mutable int box; the no-argument constructor starts at -1.
 */
package game;

public class IntRef {
	public int value;
	public IntRef(){
		value=-1;
	}

	public IntRef(int value) {
		this.value=value;
	}
}
