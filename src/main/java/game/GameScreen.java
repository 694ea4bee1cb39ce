/*
 * A screen with three link actions that draws its frame through hud and returns to the menu on
 * release. requestExit sets exitRequested.
 */
package game;

import android.graphics.Canvas;

public class GameScreen extends GameState {
    public GameScreen(GameController controller){
        super(controller);
    }
    @Override
    public boolean requestExit(){
        controller.exitRequested = true;
        return true;
    }
    @Override
    public boolean onPress(int x, int y){
        super.onPress(x,y);
        return true;
    }
    @Override
    public boolean onRelease(int x, int y){
        if(!armed) return false;
        int i = regionAt(x,y);
        // A release counts only after a press has armed the screen. Region 0 opens the market page
        // and region 1 the games dialog. Any index other than 2, including a miss (-1), then
        // replaces the screen with MenuScreen.
        if(i==0) controller.activity.openMarketPage();
        else if(i==1) controller.activity.showOurGamesDialog();
        if(i==2) controller.activity.openShare();
        else
            controller.screen = new MenuScreen(controller); //"back"
        return true;
    }
    @Override
    public void draw(Canvas canvas){
        controller.hud.drawFrame(canvas);
    }

}
