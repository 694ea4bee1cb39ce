/*
 * Shows five level buttons, each a panel with a fruit and a difficulty name. They slide in from
 * the right, and after a tap the unchosen ones slide out before the level starts. onUpdate moves
 * the positions in levelX, and draw paints them. Once the buttons have settled, draw records one
 * touch region per row plus the corner region, and onRelease turns a region index into
 * selectedLevel. startSelectedLevel then builds the rules and board renderer for that level and
 * swaps controller.screen.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import p2.MusicPlayer;
import sprite.Sprite;

public class LevelSelectScreen extends GameState {
    private Bitmap normalIcon,selectedIcon;

    private  int startX;
    private  int levelY;
    private boolean allReady;
    private int selectedLevel = -1;
    private  AnimatedSprite[] levels;
    private int[] levelX;

    public LevelSelectScreen(GameController controller){
        super(controller);
        // Normal and highlighted panel images of the same size; the highlighted one is drawn under
        // a held touch.
        normalIcon = BoardRenderer.createPanel(GameSettings.screenWidth - GameSettings.buttonWidth,
                GameSettings.buttonWidth + GameSettings.buttonGap,false);
        selectedIcon = BoardRenderer.createPanel(GameSettings.screenWidth - GameSettings.buttonWidth,
                GameSettings.buttonWidth + GameSettings.buttonGap,true);
        levels = new AnimatedSprite[5];
        for(int i = 0; i < 5; i++) {
            levels[i] = LevelTable.createFruit(GameConstants.levelFruits[i]);
        }
        // The x that centres a panel on screen; the buttons slide in until they stop here.
        startX = GameSettings.screenWidth/2 - normalIcon.getWidth()/2;
        levelX = new int[5];
        for(int i = 0; i < 5; i++) {
            // Buttons start off screen and staggered. With screenWidth 480 they start at 480, 528,
            // 576, 624 and 672.
            levelX[i] = GameSettings.screenWidth + i*GameSettings.screenWidth/10;
        }
        // Rows are centred at levelY plus j panel heights, so the bottom edge of the fifth row
        // lands at screenHeight minus 1.1 offsetY.
        levelY = GameSettings.screenHeight - 11*GameSettings.offsetY/10 - 5*normalIcon.getHeight()
                 + normalIcon.getHeight()/2;
        allReady = false;

    }
    @Override
    public void onUpdate(){
        allReady = true;
        boolean atEnd = true;
        for(int i = 0; i < 5; i++) {
            levels[i].advanceFrame();
            // Before a choice, each button moves left by a fifth of screenWidth per update and is
            // clamped at startX; at 480 wide the step is 96. allReady stays false until every
            // button has arrived.
            if (selectedLevel < 0) {
                if (levelX[i] > startX) {
                    levelX[i] = Math.max(startX,levelX[i] - GameSettings.screenWidth /  5);
                    allReady = false;
                }
            }
            else{
                if(i != selectedLevel){
                    // Unselected buttons move right. The level starts once all of them pass 1.25
                    // times screenWidth.
                    levelX[i] += GameSettings.screenWidth /  5;
                    if(levelX[i] < GameSettings.screenWidth+
                            GameSettings.screenWidth /4)atEnd = false;
                }
            }
        }
        // atEnd only matters after a choice, because the slide-in branch never clears it.
        if(atEnd & (selectedLevel >= 0)){
            startSelectedLevel();
        }
    }
    @Override
    public void draw(Canvas canvas){
        // Regions are recorded once, on the first frame after the slide-in ends, so they match the
        // settled rows. They are centred on mid rather than on the sliding x.
        boolean addRegions = !controller.screen.hasRegions();
        if(!allReady) addRegions = false;
        int showCorner = controller.hud.sprites[3].bitmap.getHeight();
        Sprite[] sprites = controller.hud.sprites;
        // The background is filled with the pixel at the bottom centre of sprite 3, so the
        // sprite's lower edge blends into it.
        canvas.drawColor(sprites[3].bitmap.getPixel(sprites[3].getWidth()/2,showCorner -1));

        Paint paint = new Paint();

// A header taller than levelY is raised so its bottom edge sits at levelY; otherwise it is drawn
// at the top.
if(showCorner > levelY)  showCorner = levelY - showCorner;
else showCorner = 0;
sprites[3].draw(canvas,0,showCorner);
        paint.setColor(0xFFAAAAAA);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        int mid = canvas.getWidth()/2;
        int buttonWidth = normalIcon.getWidth();
        for(int j = 0; j < 5; j++) {
            int screenX = levelX[j];
            int screenY = levelY+ j*normalIcon.getHeight();
            BoardView hud = controller.hud;
            // Before regions exist, regionAt returns -1, so no row highlights during the slide-in.
            if(hud.touchActive &&
                    regionAt(hud.cursorX,hud.cursorY)== j)
                canvas.drawBitmap(selectedIcon, screenX, screenY - selectedIcon.getHeight() / 2, paint);
            else
                canvas.drawBitmap(normalIcon,screenX,screenY - normalIcon.getHeight()/2, paint);
            if(addRegions) addRegion( mid - normalIcon.getWidth()/2, screenY-normalIcon.getHeight()/2,
mid + normalIcon.getWidth()/2, screenY + normalIcon.getHeight()/2);

            levels[j].draw(canvas,controller.hud, screenX + GameSettings.buttonGap,
                    screenY - GameSettings.buttonWidth / 2);
            // The text is centred in the part of the panel to the right of the fruit.
            int textX = screenX + GameSettings.buttonWidth + (buttonWidth-GameSettings.buttonWidth)/2;
            FontRenderer font = hud.font;
            font.drawText(canvas,textX, screenY
                     - font.charHeight/2, GameConstants.difficultyNames[j]);
        }
        // Called after the loop, so any region it adds comes last, where onRelease looks for the
        // music toggle.
        controller.hud.drawCorner(canvas,addRegions);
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
        // The corner region is checked first because drawCorner adds it after the five rows, so
        // its index is lastRegion.
        if(!armed) return false;
        int i = regionAt(x,y);
        if(hasRegions() && i == lastRegion()) {
            toggleMusic();
            return true;
        }
        // Row indices 0 to 4 match level indices because the rows are added in loop order. Only
        // the first pick counts; later taps return false.
        if(i >= 0 && selectedLevel < 0){
            controller.hud.playSelectSound();
            selectedLevel = i;
            return true;
        }
        return false;
    }
    public void startSelectedLevel(){
        MusicPlayer player = controller.activity.musicPlayer;
        if(player!= null)player.onLevelStart();

	// The depth from searchDepths, the aiFlags entry and the BoardRenderer all use the chosen
	// level index.
	controller.rules = new ReversiAi(GameConstants.searchDepths[selectedLevel]);

            controller.gameView = new BoardRenderer(controller.rules.board,
                GameSettings.screenWidth, GameSettings.screenHeight,0,
                selectedLevel,controller);
        // With aiFlags 0, the board shows the legal moves for side 1 and PlayingState follows.
        // Otherwise no moves are shown and PlayScreen follows. Disc counts are updated before
        // either screen is created.
        if(GameConstants.aiFlags[selectedLevel] == 0) {
            controller.gameView.updateBoard(controller.rules.board,
                    controller.rules.legalMoves(controller.rules.board, true),null);
            controller.rules.updateDiscCounts();
            controller.screen = new PlayingState(controller);
        }else{
            controller.gameView.updateBoard(controller.rules.board,null,null);
            controller.rules.updateDiscCounts();
            controller.screen = new PlayScreen(controller);
        }
    }
}
