/*
 * Runs the game loop for a BoardView: it loads the UI sprites first, drawing a frame after each,
 * then repeats update, touch handling and drawing about every 50 ms until running is cleared.
 * Screen swaps requested through exitRequested or levelSelectRequested take effect after the frame
 * is drawn. Both drawFrame and the loop lock the surface through SurfaceWriter and post the canvas
 * only when one was obtained.
 */
package game;

import sprite.Sprite;
import surface.SurfaceWriter;

public class RenderThread extends Thread {
	private BoardView view;
	SurfaceWriter surfaceWriter=null;
	private GameController game;
	/**
	 * Volatile because surfaceDestroyed clears it from the UI thread.
	 */
	private volatile boolean running=false;
	
	public RenderThread(BoardView boardView, GameController controller) {
		
		view=boardView;
		game=controller;
		surfaceWriter=new SurfaceWriter(boardView);
	}

	
	private void loadSprites() {
		// Sprites load only once per view; a restarted thread reuses them but still marks them
		// loaded.
		if(view.sprites==null){
			view.sprites=new Sprite[GameSettings.uiIcons.length];
			if(game.renderer!=null){
				game.renderer.setMax(GameSettings.uiIcons.length-1);
			}
			for (int i = 0; i < GameSettings.uiIcons.length; i++) {
				float s=GameSettings.screenWidth/ GameSettings.iconWidths[i];
				if(game.renderer!=null){
					game.renderer.step();
				}
				view.sprites[i]=new Sprite(game.context,
						GameSettings.uiIcons[i], 
						s, Math.abs(1-s)>0.1);
				drawFrame();
			}
		}
		game.spritesLoaded=true;
	}
	
	public void drawFrame() {
		try {
			surfaceWriter.lock();
            synchronized (view.getHolder()) {
				if(surfaceWriter.canvas!=null){
					view.onDraw(surfaceWriter.canvas);
				}
			}
		} finally {
			if(surfaceWriter.canvas!=null){
				view.getHolder().unlockCanvasAndPost(surfaceWriter.canvas);
			}
		}
	}

	public void run(){
		loadSprites();
		long startTime;
		long sleepTime;
		while (running) {
			startTime = System.currentTimeMillis();
			{
				game.screen.onUpdate();
				game.hud.processEvents();

				try {
					surfaceWriter.lock();
		            synchronized (view.getHolder()) {
						if(surfaceWriter.canvas!=null){
							view.onDraw(surfaceWriter.canvas);
						}
					}
				} catch (Exception e) {
					System.out.println(e);
				} finally {
					if (surfaceWriter.canvas != null) {
						try {
							view.getHolder().unlockCanvasAndPost(surfaceWriter.canvas);
						} catch (Exception e) {
						}
					}
				}
			}
			if(game.exitRequested) {
				game.exitRequested=false;
				game.screen=new MenuScreen(game);
			}
			if(game.levelSelectRequested) {
				game.levelSelectRequested=false;
				game.screen=new LevelSelectScreen(game);
			}
			// A 50 ms frame budget, about 20 frames a second; e.g. a 30 ms frame sleeps 20 ms, and
			// an overrun still sleeps 2 ms.
			sleepTime = 50 - (System.currentTimeMillis()-startTime);
			try {
				if(sleepTime>0){
					sleep(sleepTime);
				} else {
					sleep(2);
				}
			} catch (Exception e) { }
		}
	}
	public boolean isRunning() {
		return running;
	}
	public void setRunning(boolean b) {
		running=b;
	}
}
