package game;

import android.graphics.Canvas;

/**
 * A board piece background with one or two looping fruit animations drawn on top.
 */
public class AnimatedSprite {

    private int baseFrame; // frame index for the board piece background
    private int[] primaryFrames; // animation frames (loop) for first fruit icon
    private int[] secondaryFrames; // animation frames (loop) for second fruit icon (optional)
    private int frameIndex; // current frame in primary animation
    private int secondaryFrameIndex; // current frame in secondary animation
    private int[][] layouts; // sprite sheet layouts
    // constructor pads each sequence with a random number of copies of its first frame
    public AnimatedSprite(int baseFrame, int[][] layouts, int[] primaryFrames, int[] secondaryFrames) {
        this.baseFrame = baseFrame;
        this.layouts = layouts;
        this.frameIndex = 0;
        this.secondaryFrameIndex = 0;

        // build primary animation with 5-10 idle frames before and after the sequence
        int loopBase = primaryFrames[0];
        // 5 to 10 leading copies of the first frame. The array length adds a separate random 5 to
        // 10 for trailing copies. With 3 frames, 7 leading and 5 trailing copies, the length is 15
        // and the real frames sit at 7 to 9. Each input array must be non-null and non-empty,
        // since index 0 is read.
        int loopExtra = (int)(Math.random() * 6 + 5);
        this.primaryFrames = new int[(int)(Math.random() * 6 + 5) + loopExtra + primaryFrames.length];
        // Fill the whole array with the first frame, then overwrite the middle with the real
        // sequence.
        for (int i = 0; i < this.primaryFrames.length; i++) {
            this.primaryFrames[i] = loopBase;
        }
        for (int i = 0; i < primaryFrames.length; i++) {
            this.primaryFrames[loopExtra + i] = primaryFrames[i];
        }

        // build secondary animation with same loop style
        if (secondaryFrames != null) {
            int secBase = secondaryFrames[0];
            int secExtra = (int)(Math.random() * 6 + 5);
            this.secondaryFrames = new int[(int)(Math.random() * 6 + 5) + secExtra + secondaryFrames.length];
            for (int i = 0; i < this.secondaryFrames.length; i++) {
                this.secondaryFrames[i] = secBase;
            }
            for (int i = 0; i < secondaryFrames.length; i++) {
                this.secondaryFrames[secExtra + i] = secondaryFrames[i];
            }
        }
    }
    // advances animation to next frame (wraps around if at end)
    public void advanceFrame() {
        frameIndex++;
        if (frameIndex >= primaryFrames.length) {
            frameIndex = 0;
        }
        // secondary animation
        if (secondaryFrames != null) {
            secondaryFrameIndex++;
            if (secondaryFrameIndex >= secondaryFrames.length) {
                secondaryFrameIndex = 0;
            }
        }
    }
    // draws current animation state: background + primary fruit + optional secondary fruit
    public void draw(Canvas canvas, CanvasDrawer drawer, int x, int y) {
        // Background first so the fruit frames draw over it.
        drawer.drawPiece(canvas, x, y, baseFrame);
        drawer.drawFruit(canvas, x, y, primaryFrames[frameIndex]);
        if (secondaryFrames != null) {
            drawer.drawFruit(canvas, x, y, secondaryFrames[secondaryFrameIndex]);
        }
    }
}
