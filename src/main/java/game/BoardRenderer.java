/*
 * Draws the reversi board, its pieces and two score panels onto a Canvas each frame. The
 * constructor derives the cell size and the layout from the screen size, GameSettings and the
 * first hud sprite. It then prebuilds every bitmap: a noisy cell texture, ten growth frames for
 * each side's piece, a highlight ring and rounded panels. updateBoard takes a new grid and keeps
 * the previous one so that changed cells animate, while drawBoard advances animationTick on every
 * call. cellAt maps a touch back to a cell using the same origin and cell size.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

public class BoardRenderer {	
    private GameController game;
    
	int width = 1;
	int height = 1;
	
	private int rows;
	private int cols;
	/**
	 * drawBoard shows board. lastBoard holds the grid from before the last updateBoard, and any
	 * cell whose value differs between the two replays its growth frames.
	 */
	private IntGrid board;
	private IntGrid lastBoard;
	private int cellSize;
	private int originX;	
	private Bitmap cellBitmap;
	private Bitmap[] firstPieces;
	private Bitmap[] secondPieces;
	private Bitmap highlightBitmap;
	/**
	 * updateBoard resets this to 0 and each drawBoard raises it by one. It picks growth frames 0
	 * to 9 and drives the pulse of the last move.
	 */
	private int animationTick;
	private int level;
	private int topMargin;
	private int boardTop;
	private int boardHeight;
	private int bottomY;
	private int leftX;
	private int rightX;
	private AnimatedSprite leftPanel;
	private AnimatedSprite rightPanel;
	private Bitmap panelBitmap;
	private Bitmap boardBitmap;
	private int bottomColor;
	private int topColor;
	private Paint  borderPaint;
	private Cell selection;
	public BoardRenderer(IntGrid b, int w, int h, int ht, int level, GameController g) {
		game = g;
		this.level = level;
		lastBoard = new IntGrid(b);
		board = new IntGrid(b);
		width = w;
		height = h;
		rows = board.height;
		cols = board.width;
		// The board must fit cols+1 cells across, and rows+1 cells in the height left after
		// offsetY and two thirds of the hud sprite. For example, w 1080, 8 columns, height 1920,
		// offsetY 150 and a sprite 300 high give min(120, 1570/9 = 174) = 120, and originX =
		// (1080-960)/2 = 60.
		cellSize = Math.min(w / (cols+1), (height-GameSettings.offsetY-g.hud.sprites[0].getHeight()*2/3) / (rows+1));
		originX = (w - cellSize * cols)/2;
		animationTick = 0;

		cellBitmap = createNoisyCircle(cellSize, cellSize);
		Canvas c = new Canvas(cellBitmap);
		Paint border = new Paint();
		border.setColor(0xff001100);
		border.setStyle(Paint.Style.STROKE);
		border.setAntiAlias(true);
		c.drawRect(0, 0, cellSize-1, cellSize-1, border);		
		// The first side uses palette 0 and the second side palette level+1. With six entries in
		// each colour table, level must stay between 0 and 4.
		firstPieces = createPieceBitmaps(0, 10);
		secondPieces = createPieceBitmaps(level+1, 10);
		highlightBitmap = createHighlight(0);
		leftPanel = LevelTable.createFruit(10);
		rightPanel = LevelTable.createFruit(GameConstants.levelFruits[level]);
		panelBitmap = createPanel(GameSettings.buttonWidth*2, GameSettings.buttonWidth + GameSettings.buttonGap*2, false);
		// A quarter of the vertical space left after the board, the digits, the panel and offsetY,
		// clamped to 0 on short screens.
		topMargin = (height - cellSize * (rows+1) - GameSettings.fruitTypeCount - panelBitmap.getHeight() - GameSettings.offsetY)/4;
		if(topMargin < 0) topMargin = 0;
		boardTop = topMargin;
		boardHeight = rows*cellSize + boardTop*2;
		bottomY = GameSettings.screenHeight - GameSettings.offsetY - GameSettings.buttonWidth*3/2;
		// The outer gaps are each a quarter of the width the two panels leave free. For example, w
		// 1080 and panels 270 wide give leftX 135 and rightX 675, with 270 between the panels.
		leftX = (w - 2*panelBitmap.getWidth())/4;
		rightX = w - leftX - panelBitmap.getWidth();
		boardBitmap = createPanel(cellSize*cols + cellSize/2, cellSize*rows + cellSize/2, false);
		// Both colours are sampled from the centre column of the first hud sprite, at its bottom
		// and top rows, so the background and the strip below the sprite continue its edges.
		bottomColor = g.hud.sprites[0].bitmap.getPixel(g.hud.sprites[0].getWidth()/2, g.hud.sprites[0].getHeight()-1);	
		topColor = g.hud.sprites[0].bitmap.getPixel(g.hud.sprites[0].getWidth()/2, 0);		
		borderPaint = new Paint();
		borderPaint.setColor(bottomColor);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(0x66000000);
	}
	/**
	 * pad is 2% of the horizontal size. For example, 1080 gives pad 21 and stroke 5, since pad/4
	 * is integer division. selected switches the outline to yellow.
	 */
	public static Bitmap createPanel(int width, int height, boolean selected) {
		Paint outline = new Paint();
		Paint fill = new Paint();
		Paint shadow = new Paint();
		final int pad = GameSettings.screenWidth*2/100;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0x0);
		float stroke = pad/4;
		outline.setColor(0xff688228);
		if(selected) outline.setColor(0xffffff00);
		outline.setStrokeWidth(stroke);
		outline.setStyle(Paint.Style.STROKE);
		outline.setAntiAlias(true);
		fill.setColor(0xff8a9f37);
		fill.setStyle(Paint.Style.FILL);
		fill.setAntiAlias(true);
		shadow.setColor(0xaa000000);
		shadow.setStyle(Paint.Style.FILL);
		shadow.setAntiAlias(true);
		// shadow, offset by the stroke width
		RectF rectF = new RectF(pad+Math.max(1, stroke), pad + Math.max(1, stroke), width - pad + Math.max(1, stroke), height - pad+ Math.max(1, stroke));
		// The shadow is drawn first, so the fill and the outline cover all of it except its offset
		// edge. Math.max keeps that offset at least 1 pixel when stroke is 0, which happens while
		// pad is under 4.
		canvas.drawRoundRect(rectF, pad, pad, shadow);
		rectF = new RectF(pad, pad, width - pad, height - pad);
		canvas.drawRoundRect(rectF, pad, pad, fill);
		canvas.drawRoundRect(rectF, pad, pad, outline);
		return bitmap;
	}		
	Paint shadowPaint;
	private Bitmap createHighlight(int index) {
		Paint ring = new Paint();
		ring.setColor(ringColors[index]);
		ring.setStyle(Paint.Style.STROKE);
		ring.setAntiAlias(true);
		ring.setStrokeWidth(GameSettings.screenWidth*4/480);
		Bitmap highlight = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(highlight);
		canvas.drawColor(0x0);
		canvas.drawCircle(cellSize/2, cellSize/2, cellSize/5, ring);
		return highlight;
	}
	public void start(){
		leftPanel.advanceFrame();
		rightPanel.advanceFrame();
	}
	public void stop() {
		rightPanel.advanceFrame();
		leftPanel.advanceFrame();
	}
	public int drawBoard(Canvas canvas, GameController g, int statusText) {
		canvas.drawColor(topColor);
		// bottom border
		g.hud.sprites[0].draw(canvas, 0, GameSettings.screenHeight-GameSettings.offsetY - g.hud.sprites[0].getHeight());
		canvas.drawRect(0, GameSettings.screenHeight-GameSettings.offsetY , GameSettings.screenWidth, GameSettings.screenHeight, borderPaint);
		canvas.drawBitmap(boardBitmap, originX-cellSize/4, boardTop-cellSize/4, null);
		Bitmap[] images;
		for (int i = 0; i < cols; ++i)
			for (int j = 0; j < rows; ++j) {
				canvas.drawBitmap(cellBitmap, originX + i * cellSize, boardTop + j * cellSize, null);				
				// A cell value of 1 selects the first side's frames and 2 the second side's. A
				// value of 3 marks a legal move and draws only the highlight ring over the cell
				// texture.
				images = secondPieces;
				if (board.cells[i][j] == 1)
					images = firstPieces;
				if (board.cells[i][j] == 2)
					images = secondPieces;
				if (board.cells[i][j] == 3)
					canvas.drawBitmap(highlightBitmap, originX + i * cellSize, boardTop + j * cellSize, null);
				if (board.cells[i][j] == 1 || board.cells[i][j] == 2) {
					// An unchanged piece shows the full-size frame 9. A changed cell shows
					// min(animationTick, 9), so it grows over the first ten draws after
					// updateBoard.
					int frame = 9;
					if(board.cells[i][j] != lastBoard.cells[i][j])
						frame = Math.min(animationTick, frame);
					
					// the last placed piece pulses once its growth animation is over
					if(selection != null && i == selection.column && j == selection.row) {
						final int boost = 4;
						// After tick 10 the frame alternates every four draws. Tick 11 gives
						// 11%8/4 = 0, so frame 9, while tick 12 gives 12%8/4 = 1, so frame 8.
						if(animationTick > 10)
							frame = 9-Math.abs(animationTick % (boost*2)) / boost;
					}
					Bitmap currentImage = images[frame];
					canvas.drawBitmap(currentImage, originX + i * cellSize, boardTop + j * cellSize, null);				
				}
			}
		++animationTick;		
		g.hud.font.drawText(canvas, width/2, boardHeight, GameConstants.statusMessages[statusText]);
		
		leftPanel.draw(canvas, g.hud, leftX+GameSettings.buttonGap, bottomY+ GameSettings.buttonGap); 
		// digitsY centres the score row in the panel height minus fruitTypeCount. The same y is
		// returned so that the caller can place the hud panel there.
		int digitsY = bottomY+ (panelBitmap.getHeight() - GameSettings.fruitTypeCount)/2;
		RectF f = new RectF(leftX + 2*panelBitmap.getWidth()/3 - g.hud.font.charHeight, digitsY, leftX + 2*panelBitmap.getWidth()/3+g.hud.font.charHeight, digitsY+g.hud.font.charHeight);
		canvas.drawRoundRect(f, GameSettings.buttonWidth/16, GameSettings.buttonWidth/16, shadowPaint);
		f = new RectF(rightX + panelBitmap.getWidth() *1/3 - g.hud.font.charHeight, digitsY, rightX + +panelBitmap.getWidth() *1/3 + g.hud.font.charHeight, digitsY+g.hud.font.charHeight);
		canvas.drawRoundRect(f, GameSettings.buttonWidth/16,  GameSettings.buttonWidth/16, shadowPaint);
		g.hud.font.drawText(canvas, leftX + 2*panelBitmap.getWidth()/3, digitsY, ""+g.rules.whiteDiscs);
		
		rightPanel.draw(canvas, g.hud, rightX + panelBitmap.getWidth() - GameSettings.buttonGap - GameSettings.buttonWidth, bottomY+ GameSettings.buttonGap);
		g.hud.font.drawText(canvas, rightX + panelBitmap.getWidth() *1/3, digitsY, ""+g.rules.blackDiscs);
		return digitsY;
	}
	public Cell cellAt(int x, int y) {
		// floorDiv rounds toward negative infinity, so a point just left of or above the board
		// gives -1 and is rejected, where plain division would give 0. For example, x = originX -
		// 10 with cellSize 120 gives -1 and null.
		x = Math.floorDiv(x - originX, cellSize);
		y = Math.floorDiv(y - boardTop, cellSize);
		if (x < board.width && y < board.height && x >= 0 && y >= 0)
			return new Cell(x, y);
		return null;
	}
	public static final int[] glowStartColors = new int[] {0xffdb8b29, 0xffafa7cd,
		0xff9cb046, 0xfff39a3a, 0xffa67b4e, 0xffafa7cd};
	public static final int[] glowEndColors = new int[] {0xffdf281f, 0xff716398,
		0xff8aa22a, 0xffe88834, 0xff885d2a, 0xff716398};
	public static final int[] ringColors = new int[] {0xffe11921, 0xff62528b,
		0xff5a661c, 0xffcc5723, 0xff7b5121, 0xff62528b};
	public Bitmap createNoisyGlow(int width, int height, int radius, int levelIndex) {
		RadialGradient gradient = new RadialGradient(width/2, height/2, radius, glowStartColors[levelIndex], glowEndColors[levelIndex], Shader.TileMode.CLAMP);		
		Paint p = new Paint();
		p.setShader(gradient);		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);		
		canvas.drawCircle(width/2, width/2, radius, p);
		int[] pixels = new int[width*height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);						
		// swap each pixel with a random neighbour to get a grainy texture
		int noise = width/16;
		// Each pixel swaps with a neighbour at a random offset of about plus or minus noise/2, and
		// any swap that lands outside the bitmap is skipped. For example, width 120 gives noise 7
		// and offsets from -3 to 3.
		for (int xx = 0; xx < width; ++xx)
			for (int yy = 0; yy < height; ++yy) {				
				int offsetX = (int) (Math.random()*noise) - noise/2;
				int offsetY = (int) (Math.random()*noise) - noise/2;
				int newX = xx + offsetX;
				int newY = yy + offsetY;
				if(newX < 0 || newX >= width || newY < 0 || newY >= height)
					continue;
				if(pixels[yy* width + xx] < 0 || pixels[newY*width+newX] < 0)
					continue;
				int color = pixels[yy* width + xx];
				pixels[yy * width + xx] = pixels[newY * width + newX];
				pixels[ newY * width + newX] = color;
		}		
		canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, true/*hasAlpha*/, null);
		return bitmap;
	}
	public Bitmap createNoisyCircle(int width, int height) {
		RadialGradient gradient = new RadialGradient(width/2, height/2, width, 0xFF556655, 0xFF334433, Shader.TileMode.CLAMP);		
		Paint p = new Paint();
		p.setShader(gradient);		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);		
		canvas.drawRect(0, 0, width, height, p);
		int[] pixels = new int[width*height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);						
		// swap each pixel with a random neighbour to get a grainy texture
		int noise = width/16;
		for (int xx = 0; xx < width; ++xx)
			for (int yy = 0; yy < height; ++yy) {				
				int offsetX = (int) (Math.random()*noise) - noise/2;
				int offsetY = (int) (Math.random()*noise) - noise/2;
				int newX = xx + offsetX;
				int newY = yy + offsetY;
				if(newX < 0 || newX >= width || newY < 0 || newY >= height)
					continue;
				int color = pixels[yy* width + xx];
				pixels[yy * width + xx] = pixels[newY * width + newX];
				pixels[ newY * width + newX] = color;
		}		
		canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, true/*hasAlpha*/, null);
		return bitmap;
	}
	public Bitmap[] createPieceBitmaps(int levelIndex, int frames) {
		Paint pGlow = new Paint();
		pGlow.setColor(glowStartColors[levelIndex]);
		Paint shadow = new Paint();
		shadow.setColor(0xaa000000);
		shadow.setAntiAlias(true);
		Paint pRing = new Paint();
		pRing.setColor(ringColors[levelIndex]);
		pRing.setStyle(Paint.Style.STROKE);
		pRing.setAntiAlias(true);
		pRing.setStrokeWidth(2);
		Bitmap bmp[] = new Bitmap[frames];
		for(int i = 0; i< frames; ++i) {
			bmp[i] = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp[i]);
			c.drawColor(0x0);
			// the piece grows over the first frames, up to frame 9
			int radius = cellSize*(Math.min(i, 9))/3;
			// Frame i gets radius cellSize*min(i,9)/3/10 in integer steps. With cellSize 120,
			// frame 0 is 0, frame 1 is 4 and frame 9 is 36.
			radius /= 10;
			// shadow centre is shifted towards the lower right
			int shadowCenter = cellSize/2 + cellSize/12;
			c.drawCircle(shadowCenter, shadowCenter, radius, shadow);
			// RadialGradient rejects a radius of 0 or less, so frame 0 skips the glow and only
			// draws the shadow and the ring at radius 0.
			if(radius>0) {
				Bitmap glow = createNoisyGlow(cellSize, cellSize, radius, levelIndex);
				c.drawBitmap(glow, 0, 0, pGlow);
			}
			c.drawCircle(cellSize/2, cellSize/2, radius, pRing);
		}
		return bmp;
	}	
	public void updateBoard(IntGrid b, ArrayList<Cell> possible, Cell lastMove) {
		// lastMove becomes the pulsing piece, and null turns the pulse off. Resetting
		// animationTick restarts the growth of every changed cell.
		selection = lastMove;
		animationTick = 0;
		// The old board, value 3 markers included, becomes lastBoard. A cell that was a marker and
		// now holds a piece therefore counts as changed and animates.
		lastBoard = board;
		board = new IntGrid(b);
		// mark the possible moves
		if(possible != null)
			for(Cell c : possible)
				board.cells[c.column][c.row] = 3;		
	}
}
