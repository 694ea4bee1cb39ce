/*
 * End-of-game screen. It plays a sound chosen by the disc counts and draws the final board with a
 * status message and a panel. The first press anywhere except the music toggle exits.
 */
package game;

import android.graphics.Canvas;

public class ResultScreen extends GameState {
	public ResultScreen(GameController controller){
		super(controller);
		MoveSearch r = controller.rules;
		// A tie plays the wrong sound.
		BoardView hud = controller.hud;
		if(r.whiteDiscs > r.blackDiscs) hud.playWinSound();
		else hud.playWrongSound();
	}
	@Override
	public boolean requestExit(){
controller.exitRequested = true;
return true;	
}
@Override
public boolean onPress(int x, int y){
int i = controller.screen.regionAt(x,y);
// With no regions recorded, both sides are -1, so a press before the first draw toggles music
// instead of exiting.
if(i == controller.screen.lastRegion()) toggleMusic();
else requestExit();
return true;
}
@Override
public boolean onRelease(int x, int y){
return false;
}
@Override
public void onUpdate(){
// Calls gameView.start on every update while this screen is current.
controller.gameView.start();
}
@Override
public void draw(Canvas canvas){
	boolean addRegions = !controller.screen.hasRegions();
	MoveSearch r = controller.rules;
	int statusText = 3;
	// Status message: 2 for a side-1 win, 4 for a draw, 3 otherwise.
	if(r.whiteDiscs > r.blackDiscs) statusText = 2;
	else if(r.whiteDiscs == r.blackDiscs) statusText = 4;
	int topY = controller.gameView.drawBoard(canvas,controller,statusText);
	BoardView hud = controller.hud;
	// addRegions is true only on the first draw, so drawPanel records its regions once.
	hud.drawPanel(canvas,GameSettings.screenWidth/2,topY,controller.gameView.shadowPaint,addRegions);
}

}
