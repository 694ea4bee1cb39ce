/*
 * Handles the turn of the side passed as true to the rules. A press on the screen's last region
 * toggles music. A press on a legal cell applies the move, refreshes the disc counts and picks the
 * next screen.
 */
package game;

import android.graphics.Canvas;

public class PlayingState extends GameState {

	public PlayingState(GameController c){
		super(c);
	}
	@Override
	public boolean onPress(int x, int y) {
		if(controller.screen.hasRegions() && controller.screen.regionAt(x, y) == controller.screen.lastRegion()) {
			toggleMusic();
			return true;
		}
		Cell c =  controller.gameView.cellAt(x, y);
		// Presses off the board are consumed and ignored.
		if(c == null)
			return true;
		if(controller.rules.isLegal(c.column, c.row, true, controller.rules.board)){ 
			controller.rules.applyMove(c.column, c.row, true, controller.rules.board);
			controller.rules.updateDiscCounts();
			// When canPass is true for both false and true, the game ends on ResultScreen. When
			// only the false check holds, a new PlayingState follows with the true side's legal
			// moves marked and c pulsing. Otherwise PlayScreen follows.
			if(controller.rules.canPass(false)) {
				if(controller.rules.canPass(true)) {
					controller.gameView.updateBoard(controller.rules.board, null, null);
					controller.screen = new ResultScreen(controller);
				} else {
					controller.gameView.updateBoard(controller.rules.board, controller.rules.legalMoves(controller.rules.board, true), c);
					controller.hud.playPutSound();
					controller.screen = new PlayingState(controller);
				}
			} else{
				controller.gameView.updateBoard(controller.rules.board, null, null);
				controller.hud.playPutSound();
				controller.screen = new PlayScreen(controller);
			}
		}
		return true;
	}
	
	@Override
	public boolean onRelease(int x, int y) {
		return false;
	}
	@Override
	public void onUpdate() {
		controller.gameView.start();
	}
	@Override
	public void draw(Canvas c) {
		boolean hasRegions = controller.screen.hasRegions();
		int y = controller.gameView.drawBoard(c, controller, 0);
		controller.hud.drawPanel(c, GameSettings.screenWidth/2, y, controller.gameView.shadowPaint, !hasRegions);
	}
	@Override
	public boolean requestExit() {
		controller.exitRequested = true;
		return true;
	}
}
