/*
 * The main menu. On creation it shows the privacy dialog with itself as listener and applies
 * musicOn to the music player. It then maps four touch regions, laid out by hud.drawControls, to
 * level select, the three-link screen, the games dialog and the music toggle.
 */
package game;

import android.graphics.Canvas;

import base.BaseActivity;
import p2.SoundManager;

public class MenuScreen extends GameState implements PrivacyDialog.PrivacyListener{

    @Override
    public void onAccept() {
        // The static flag is set before the activity is told, so code run from onConsentAccepted
        // already sees it.
        SoundManager.privacyAccepted = true;

	controller.activity.onConsentAccepted();
    }

    @Override
    public void onDecline() {
	controller.activity.finish();
    }
        public MenuScreen(GameController controller){
            super(controller,true);
            BaseActivity act = controller.activity;
            PrivacyDialog.showPrivacyPolicy(controller,act,act.handler,true,true,this);
            if(controller.activity.musicPlayer!= null) controller.activity.musicPlayer.setEnabled(controller.musicOn,false);
    }
    @Override
    public boolean onPress(int x, int y){
        super.onPress(x,y);
        return true;
    }

    @Override
    public void draw(Canvas canvas){controller.hud.drawControls(canvas);}

    @Override
    public boolean onRelease(int x, int y){
        // An unarmed release is consumed by returning true, while a miss returns false.
        if(!armed) return true;
        int i = super.regionAt(x,y);
        if(i==0){
            controller.hud.playSelectSound();
            controller.hud.resetFlags();
	    controller.screen = new LevelSelectScreen(controller);
	}
        else if(i==1){
            controller.hud.playSelectSound();
            controller.hud.resetFlags();
            controller.screen = new GameScreen(controller);
        }
        else if(i ==2){
controller.activity.showOurGamesDialog();
        }
        else if (i==3) toggleMusic();
else
return false;
return true;
    }
}
