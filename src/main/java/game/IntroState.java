/*
 * Shows the header shrinking over 30 updates, then switches to MenuScreen after any press or 4
 * seconds.
 */
package game;

import android.graphics.Canvas;

public class IntroState extends GameState {
	int frame = 0;
	double[] shrinkSteps = new double[30];
	public IntroState(GameController c){
		super(c);
		// Step i is 0.2 - 0.2*(i+1)/30, from about 0.193 down to exactly 0, and draw multiplies it
		// by the canvas height.
		for(int i=0; i<shrinkSteps.length; ++i)
			shrinkSteps[i] = 0.2 - 0.2*(i+1)/shrinkSteps.length;
	}	
	@Override
	public boolean onPress(int x, int y) {
		switchToNextState();
		return true;
	}

	@Override
	public boolean onRelease(int x, int y) {
		return false;
	}
	@Override
	public void onUpdate() {
		if(frame < shrinkSteps.length-1)
			frame++;
		if(elapsedMillis() > 4000)
			switchToNextState();
    }
	@Override
	public void draw(Canvas c) {
		int h = (int) (c.getHeight() * shrinkSteps[frame]);
		if(h<0) h =0;
		controller.hud.drawHeader(c, h);
	}
	private void switchToNextState(){
		controller.screen = new MenuScreen(controller);
	}
}
