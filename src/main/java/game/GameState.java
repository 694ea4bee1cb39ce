/*
 * Base of every screen. It keeps touch regions as rectangles in the order they are added, and arms
 * on a press so that a release counts only after a press. It also times itself from construction.
 * Subclasses fill in regions while drawing and turn a release into a region index.
 */
package game;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Objects;

public abstract class GameState {
    public GameController controller;
    protected long startTime;
    public ArrayList<int[]> regions;
    public boolean armed = false;

    public GameState(GameController controller,boolean timed){
        this.controller = controller;
        Objects.requireNonNull(controller.activity);
        reset();
    }
    private void reset(){
        // Regions start empty, so draw code that adds them when hasRegions is false fills them on
        // its first suitable frame.
        regions = null;
        if(controller.hud != null) controller.hud.resetFlags();
        startTime = System.currentTimeMillis();
    }
    public void addRegion(int x1,int y1,int x2,int y2){
        if(regions == null) regions = new ArrayList<int[]>();
        int[] point = {x1,y1,x2,y2};

        regions.add(point);
    }

    public boolean requestExit() { return false; } //do nothing by default
    public boolean hasRegions() { return regions != null; }

    public int regionAt(int x, int y){
        if(regions != null)
            for(int i = 0; i < regions.size(); i++){
                int[] point = regions.get(i);
                // The strict comparisons exclude edges, and the first matching rectangle wins. For
                // example, {10,10,50,30} holds (20,20) but not (10,20).
                if(x > point[0] && x < point[2] && y > point[1] && y < point[3]){
                    return i;
                }
            }
        return -1;
    }

    public boolean onPress(int x, int y){
        armed = true;
        return true;}
    public abstract boolean onRelease(int x, int y);

    public int elapsedMillis(){
        return (int)(System.currentTimeMillis() - startTime);
    }
    /**
     * The assignment flips musicOn. Music starts only when the flag becomes true; switching it off
     * calls nothing on sound.
     */
    public void toggleMusic(){if(controller.musicOn = !controller.musicOn)controller.sound.startMusic();}
    public abstract void draw(Canvas canvas);
    public void onUpdate(){}
    public int lastRegion(){
        // Gives the index of the newest region, or -1 when none have been added.
        if(regions != null)
            return regions.size() - 1;
        else return -1;
    }
    public GameState(GameController controller){
        this.controller = controller;
        if(controller != null) Objects.requireNonNull(controller.activity);
        reset();
    }
}
