/*
 * Draws text from one bitmap strip that holds every glyph side by side, using a table of starting
 * x offsets to cut each character out. The constructor picks the strip and offset table for one of
 * five resolution levels. measureText and drawChar both look a character up in charSet and take
 * its width as the gap between that index's offset and the next one. drawText moves the pen right
 * by each returned width, and drawTextCentered measures the text first, then draws it starting
 * half that width left of the centre.
 */
package game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.alleto.fruitsreversi.R;

public class FontRenderer {

    /**
     * A character's index here selects its offsets in charPositions, so each offset table needs
     * charSet.length + 1 entries (47 characters, 48 offsets). Only upper-case letters are listed,
     * so lower-case text is skipped.
     */
    public static final char[] charSet = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'W', 'V', 'X', 'Y', 'Z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            ':', ';', '/', ',', '.', '-', '+', '=',
            '(', ')', ' '
    };

    /**
     * Static, so it is shared by every instance and holds the table chosen by the most recently
     * constructed renderer.
     */
    private static int[] charPositions;

    private static int[] glyphPositionsXxhigh = {
            0, 61, 115, 168, 227, 280, 331, 389, 449, 481,
            530, 593, 641, 707, 768, 826, 877, 936, 995, 1042,
            1096, 1157, 1235, 1295, 1355, 1413, 1466, 1511, 1556, 1604,
            1649, 1698, 1743, 1790, 1836, 1883, 1930, 1954, 1977, 2016,
            2039, 2062, 2090, 2134, 2180, 2220, 2254, 2315
    };

    private static int[] glyphPositionsXhigh = {
            0, 36, 68, 98, 133, 165, 195, 229, 264, 283,
            311, 349, 377, 415, 452, 485, 516, 550, 585, 613,
            644, 680, 726, 762, 796, 831, 862, 889, 915, 943,
            970, 998, 1024, 1053, 1080, 1107, 1135, 1149, 1163, 1186,
            1200, 1213, 1229, 1255, 1282, 1305, 1326, 1362
    };

    private static int[] glyphPositionsHigh = {
            0, 26, 49, 71, 96, 118, 139, 164, 189, 202,
            223, 248, 269, 296, 323, 347, 369, 394, 418, 439,
            462, 487, 520, 546, 570, 595, 617, 638, 656, 675,
            695, 716, 736, 755, 774, 795, 814, 825, 835, 851,
            862, 872, 883, 903, 923, 938, 953, 963
    };
    private static int[] glyphPositionsMedium = {
            0, 16, 32, 46, 63, 77, 91, 107, 123, 132,
            145, 162, 175, 193, 211, 226, 241, 257, 273, 286,
            301, 317, 338, 355, 371, 387, 401, 414, 425, 437,
            449, 462, 474, 486, 498, 510, 522, 529, 536, 546,
            553, 560, 567, 579, 591, 600, 610, 617
    };

    private static int[] glyphPositionsLow = {
            0, 12, 24, 37, 49, 60, 71, 83, 97, 103,
            113, 126, 136, 150, 163, 175, 186, 197, 209, 219,
            230, 242, 259, 271, 284, 296, 306, 317, 327, 336,
            346, 356, 365, 376, 385, 395, 405, 410, 415, 423,
            428, 432, 438, 447, 457, 465, 472, 478
    };

    public int charHeight;

    public int baseline;

    private Bitmap fontBitmap;


    /**
     * A resolutionLevel outside 0 to 4 matches no case, which leaves resourceId at 0 and
     * charPositions at whatever it held before.
     */
    public FontRenderer(Context context, int resolutionLevel) {

        int resourceId = 0;
        switch (resolutionLevel) {
            case 0: // low
                charPositions = glyphPositionsLow;
                resourceId = R.drawable.czcionka_l;
                break;
            case 1: // medium
                charPositions = glyphPositionsMedium;
                resourceId = R.drawable.czcionka_m;
                break;
            case 2: // high
                charPositions = glyphPositionsHigh;
                resourceId = R.drawable.no_czcionka;
                break;
            case 3: // xhigh
                charPositions = glyphPositionsXhigh;
                resourceId = R.drawable.czcionka_xdpi;
                break;
            case 4: // xxhigh
                charPositions = glyphPositionsXxhigh;
                resourceId = R.drawable.czcionka_xxdpi;
                break;
        }

        fontBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // The glyph height is the whole bitmap height, since the glyphs sit in a single row.
        charHeight = fontBitmap.getHeight();
        // Integer half, so a 31 px strip gives a baseline of 15.
        baseline = charHeight / 2;
    }


    public int measureText(String text) {
        int totalWidth = 0;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            for (int j = 0; j < charSet.length; j++) {
                if (ch == charSet[j]) {
                    // The width is the gap between consecutive offsets, so offsets 12 and 24 make
                    // a glyph 12 px wide. Characters not in charSet add nothing, which keeps the
                    // result equal to the distance drawText advances.
                    totalWidth += charPositions[j + 1] - charPositions[j];
                    break;
                }
            }
        }

        return totalWidth;
    }


    public int drawChar(Canvas canvas, int x, int y, char ch) {
        int charIndex = 0;


        // Linear scan; when nothing matches, the loop ends with charIndex equal to charSet.length.
        for (charIndex = 0; charIndex < charSet.length; charIndex++) {
            if (ch == charSet[charIndex]) {
                break;
            }
        }

        // characters missing from the font are skipped
        if (charIndex >= charSet.length) {
            return 0;
        }

        int charWidth = charPositions[charIndex + 1] - charPositions[charIndex];

        canvas.save();

        // Clipping to one glyph cell keeps the neighbouring glyphs in the strip hidden.
        canvas.clipRect(x, y, x + charWidth, charHeight + y);

        // Shifting the strip left by the glyph's offset puts that glyph's column at x; with offset
        // 24 and x = 100, the bitmap is drawn from x = 76.
        canvas.drawBitmap(fontBitmap, x - charPositions[charIndex], y, null);

        // Restoring drops the clip, so later drawing on this canvas is not confined to the cell.
        canvas.restore();

        return charWidth;
    }


    public void drawText(Canvas canvas, int x, int y, String text) {
        int currentX = x;

        for (int i = 0; i < text.length(); i++) {
            // Each drawn width moves the pen, so skipped characters take no space.
            currentX += drawChar(canvas, currentX, y, text.charAt(i));
        }
    }


    public void drawTextCentered(Canvas canvas, int centerX, int y, String text) {
        int textWidth = measureText(text);
        // Integer halving rounds the offset down: width 25 at centre 100 starts at 88.
        int startX = centerX - textWidth / 2;

        drawText(canvas, startX, y, text);
    }
}
