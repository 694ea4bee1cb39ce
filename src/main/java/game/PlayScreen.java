/*
 * Plays the computer's turn as side false: the constructor starts a thread that searches the
 * shared board, and onUpdate waits until the result is ready and at least a second has passed
 * before applying it. It then refreshes disc counts and, from canPass for each side, ends the
 * game, lets the computer move again, or hands over to PlayingState.
 */
package game;

import android.graphics.Canvas;

public class PlayScreen extends GameState{
	
	/**
	 * Volatile so the render thread sees bestMove once the search thread sets this flag after it.
	 */
	private volatile boolean ready=false;
	private Cell bestMove;
	
	public PlayScreen(GameController c) {
		super(c);
		new Thread(){
			@Override
			public void run() {
				bestMove=controller.rules.findBestMove(false, controller.rules.board);
				ready=true;
			}
		}.start();
	}
	
	@Override
	public void onUpdate() {
		controller.gameView.stop();
		if(ready && elapsedMillis()>1000){
			controller.rules.applyMove(
					bestMove.column, bestMove.row, false, controller.rules.board);
			controller.rules.updateDiscCounts();
			if(controller.rules.canPass(true)){
				if(controller.rules.canPass(false)){
					controller.gameView.updateBoard(controller.rules.board,controller.rules.legalMoves(controller.rules.board,true) , bestMove);
					controller.screen=new ResultScreen(controller);
				} else {
					controller.gameView.updateBoard(controller.rules.board,null , null);
					controller.hud.playPutSound();
					controller.screen=new PlayScreen(controller);
				}
			} else {
				controller.gameView.updateBoard(controller.rules.board, controller.rules.legalMoves(controller.rules.board,true), bestMove);
				controller.hud.playPutSound();
				controller.screen=new PlayingState(controller);
			}
		}
	}

	@Override
	public boolean onRelease(int x, int y) {
		return false;
	}

	@Override
	public boolean onPress(int x, int y) {
		// The region added last is the music panel from draw, so pressing it toggles music.
		if(controller.screen.hasRegions() && controller.screen.regionAt(x, y) == controller.screen.lastRegion()){
			toggleMusic();
		}
		return false;
	}

	@Override
	public void draw(Canvas c) {
		boolean first=!controller.screen.hasRegions();
		
		int y=controller.gameView.drawBoard(c, controller, 1);
		
		controller.hud.drawPanel(c, GameSettings.screenWidth/2, y,
				controller.gameView.shadowPaint, first);

	}

	@Override
	public boolean requestExit() {
		controller.exitRequested=true;
		return true;
	}
}
