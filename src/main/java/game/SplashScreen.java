/*
 * Draws a logo, a text line and a privacy button on white, and the button lets the player reopen
 * consent. After its delay, the screen swaps to IntroState and notifies the activity through its
 * handler. It also creates the shared ResolutionHelper on the controller when none exists.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alleto.fruitsreversi.R;

import p2.ButtonPanel;
import sprite.Sprite;
import r2.ResolutionHelper;

public class SplashScreen extends GameState{
    private Paint textPaint;
    private Sprite logo;
    private long introStart = 0;
    private final ButtonPanel privacyButton;

    public SplashScreen(GameController controller){
        super(controller);
	if(controller.renderer == null) controller.renderer = new ResolutionHelper(GameSettings.screenWidth,GameSettings.screenHeight);
        // The three widths pair, in order, with the three drawables.
        logo = Sprite.load(controller.context,GameSettings.screenWidth,new int[]{240,320,540},new int[]{R.drawable.logo_160,R.drawable.no_logo,R.drawable.logo_480});
        textPaint = controller.renderer.createPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is a fifteenth of the shorter side, so 480 by 800 gives 32.
        textPaint.setTextSize(Math.min(GameSettings.screenWidth ,GameSettings.screenHeight)/15.0F);
        privacyButton = new ButtonPanel(GameSettings.screenWidth,GameSettings.screenHeight);
    }
    private void askConsentAgain() {
        controller.activity.showConsent(true);
        privacyButton.onPressed();
        PrivacyDialog.resetConsent(controller);
    }
    private void switchToMenu(){
        controller.screen = new IntroState(controller);
        // onIntroShown is posted to the activity's handler, so it runs later on that handler's
        // thread instead of inside the update.
        controller.activity.handler.post(new Runnable() {
              @Override
              public void run() {
                  controller.activity.onIntroShown(true);
            }
        });
    }
    @Override
    public void onUpdate(){
        // Two delays must both pass: 4000 ms since construction and 1000 ms since the first
        // update. Even a late first update therefore leaves the splash up for a second.
        if(introStart == 0) introStart = System.currentTimeMillis();
        if(elapsedMillis() > 4000 && System.currentTimeMillis() - introStart > 1000)
                switchToMenu();
    }

    @Override
    public boolean onPress(int x, int y){
         if(privacyButton.contains(x,y)){
            // Shows the consent dialog again, updates the button and clears the stored consent.
            askConsentAgain();
         }
        return true;
    }
    @Override
    public void draw(Canvas canvas){
        canvas.drawColor(Color.WHITE);
        privacyButton.draw(canvas);
        if(logo != null){
            // The logo is raised a tenth of its height above the centre, and the text sits 12/20
            // of that height below the centre.
            logo.drawCentered(canvas,
            GameSettings.screenWidth /2,
               GameSettings.screenHeight /2 - logo.getHeight()/10);
            canvas.drawText("www.gamestudio.example" ,GameSettings.screenWidth /2,
            GameSettings.screenHeight /2 + logo.getHeight()*12/20,
            textPaint);
        }
        // Helper content is drawn at nine tenths of the canvas height, so 800 gives 720.
        int h = canvas.getHeight() *9/10;
if(controller.renderer != null) controller.renderer.draw(canvas,h);
    }

    @Override
    public boolean onRelease(int x, int y) {
        return false;
    }
}
