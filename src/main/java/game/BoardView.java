/*
 * Draws the game's HUD, menus and buttons on a SurfaceView, plays sound effects, and turns touches
 * into press and release calls on the controller's current screen. onTouchEvent queues touches on
 * the UI thread. The RenderThread started from surfaceCreated drains them with processEvents, then
 * draws through onDraw, which hands the canvas to controller.screen. Screens call back into
 * drawFrame, drawControls, drawPanel and the other helpers, which register hit regions only while
 * the screen has none, so region indices follow drawing order. The sprites array stays null until
 * RenderThread.loadSprites fills it.
 */
package game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alleto.fruitsreversi.R;

import java.util.ArrayList;

import p2.MusicPlayer;
import sprite.Sprite;

public class BoardView extends SurfaceView implements Scene, CanvasDrawer,
		SurfaceHolder.Callback {

	/**
	 * Drawable ids chosen by the first value of each GameSettings.spriteLayouts row when the fruit
	 * sprites are built.
	 */
	public static int fruitIcons[]={
		R.drawable.no_oczy1,
		R.drawable.no_oczy_gr, 
		R.drawable.no_oczy_pom, 
		R.drawable.no_oczy_jabl_zielone, 
		R.drawable.no_arbuz_oczy,
		R.drawable.no_grapefriut_oczy, 
		R.drawable.no_ctryna_oczy, 
		R.drawable.no_limonka_brew, 
		R.drawable.no_winogrono_oczy, 
		R.drawable.no_banany, 
		R.drawable.no_truskawka_oczy, 
		R.drawable.no_wisnia_oczy, 
		R.drawable.no_agrest_brwi, 
		R.drawable.no_brzoskwinia_oczy, 
		R.drawable.no_kiwi_oczy, 
		R.drawable.no_malina_oczy, 
		R.drawable.no_sliwa_oczy};
	
	private GameController controller;
	public FontRenderer font;
	private Paint paint;
	/**
	 * Queue with touch events that were not processed by the logic yet.
	 */
	public ArrayList<TouchEvent> events = new ArrayList<TouchEvent>();
	/**
	 * Holds reference to Media Player for sound playing.
	 */
	private MediaPlayer player;
	/**
	 * Thread that refreshes the content.
	 */
	public RenderThread renderer;
	/**
	 * UI sprites indexed like GameSettings.uiIcons; index 9 is drawn while musicOn is true and 10
	 * while it is false, and index 1 is the header whose edge colours fill the canvas around it.
	 */
	public Sprite sprites[];
	/**
	 * Coordinates of the current touch.
	 */
	public int cursorX, cursorY;
	/**
	 * Indicates if the screen is currently touched.
	 */
	public boolean touchActive=false;
	private SurfaceHolder holder;
	private int lastX;
	private int lastY;
	/**
	 * Tells whether the animator might not have the surface ready.
	 */
	public boolean surfaceLost=true;
	private TouchEvent pendingEvent=null;
	private Sprite discSprite;
	private Sprite selectSprite;
	private Sprite pieceSprites[];
	private Sprite fruitSprites[];
	boolean dragging=false;
	boolean moved=false;
	int hoverRow=0, hoverCol=0, pressRow=0, pressCol=0, dragRow=0, dragCol=0;
	boolean selected=false;
	/**
	 * Animation: height wanted by the HUD
	 */
	int targetY=Integer.MIN_VALUE;
	/**
	 * Animation: current HUD height
	 */
	int currentY=Integer.MIN_VALUE;
	/**
	 * Currently playing sound
	 */
	int currentSoundId=Integer.MIN_VALUE;
	
	
	public BoardView(Context context, GameController g, int pixelFormat) {
		super(context);
		controller=g;
		//noinspection ConstantConditions
		int fontResolutionLevel=(GameSettings.screenWidth>=1080)?
				4:GameSettings.resolutionLevel;
		// Screens 1080 px wide or wider always get font level 4; narrower ones use
		// GameSettings.resolutionLevel.
		font =new FontRenderer(context,fontResolutionLevel );
		
		// The view registers itself as both HUD and sound sink, so controller.hud calls made by
		// PlayScreen and RenderThread land here.
		g.setHud(this);
		g.setSound(this);
		
		holder=getHolder();
		// RGBA_8888 is requested only when the caller asks for it; if setFormat throws, the holder
		// keeps its default format.
		if(pixelFormat==PixelFormat.RGBA_8888){
			try {
				holder.setFormat(PixelFormat.RGBA_8888);
			} catch (Exception e){ }
		}
		// The surface callbacks below start and stop the render thread.
		holder.addCallback(this);
		paint=new Paint();
		paint.setDither(true);

		// Prepare icons
		int k=GameSettings.screenWidth*29/100;
		// Both panels are square and 29 percent of screen width, e.g. 313 px at 1080 px;
		// discSprite backs idle buttons and selectSprite backs pressed ones.
		discSprite=new Sprite(BoardRenderer.createPanel(k,k,false));
		selectSprite=new Sprite(BoardRenderer.createPanel(k,k,true));
		
		pieceSprites=new Sprite[GameSettings.fixedLayouts.length];
		// Factors relative to screen width. q is 1.0 at 480 px and 2.25 at 1080 px. At
		// resolutionLevel 2 or more all three are also multiplied by uiScale.
		float p=GameSettings.screenWidth/GameSettings.referenceWidth;
		float q=	GameSettings.screenWidth/480f;
		// x is half of q, e.g. 1.125 at 1080 px before uiScale, and is passed as the last scale
		// argument of every piece sprite.
		float x=	GameSettings.screenWidth/960f;
		if(GameSettings.resolutionLevel>=2){
			p*=GameSettings.uiScale;
			q*=GameSettings.uiScale;
			x*=GameSettings.uiScale;
		}
		for (int i = 0; i < GameSettings.fixedLayouts.length; i++) {
			// Piece sprite i pairs GameSettings.fruitIcons[i] with fixedLayouts[i].
			pieceSprites[i]=new Sprite(context, GameSettings.fruitIcons[i], 
					GameSettings.fixedLayouts[i],
					p, 
			p!=1,
					x);
		}

		fruitSprites=new Sprite[GameSettings.spriteLayouts.length];
		for (int i = 0; i < GameSettings.spriteLayouts.length; i++) {
			// Fruit sprites take their drawable from this class's fruitIcons, indexed by the row's
			// first value, and use q for both scales.
			fruitSprites[i]=new Sprite(context, 
					fruitIcons[ GameSettings.spriteLayouts[i][0] ],
					GameSettings.spriteLayouts[i],
					q,
					true,
					q);
		}

		// These static sizes are multiplied in place, so every BoardView construction scales
		// whatever values the previous one left.
		GameSettings.buttonWidth=(int) (GameSettings.buttonWidth*q);
		GameSettings.buttonGap=(int) (GameSettings.buttonGap*q);
		GameSettings.buttonHeight=(int) (GameSettings.buttonHeight*q);
	}
	

	@Override
	public void playWinSound() {
		// One of three clips is picked at random.
		if(! controller.musicOn) return;

		playSoundAsync(new int[]{R.raw.jupi, R.raw.ok_3, R.raw.jupi_2});
	}

	@Override
	public void startMusic() {
		MusicPlayer music = controller.activity.musicPlayer;
		// Does nothing when the activity has no music player.
		if(music != null) music.setEnabled(true, false);
	}

	
	/**
	 * Synchronized and checked with isRunning, so a recreated surface does not start a second loop
	 * while the old thread runs; a stopped thread is replaced, because a Java Thread cannot be
	 * started twice.
	 */
	public synchronized void startRenderer(){
		if(renderer==null || !renderer.isRunning()){
			renderer=new RenderThread(this,controller);
			renderer.setRunning(true);
			renderer.start();
		}
	}
	
	/**
	 * Lays out a header, a centered version line, the image in sprites[11] and one button. It
	 * first measures the content, then lifts the header by m, the amount sprites[1] is taller than
	 * the space left; e.g. screenHeight 1920, content 600 and offsetY 100 leave 1920-600-110 =
	 * 1210, so a 1400 px header is drawn 190 px higher.
	 */
	public void drawFrame(Canvas c) {
		boolean first=!controller.screen.hasRegions();
		
		int hudHeight;

		int w=getWidth();
		int fh=selectSprite.getHeight();
		
		// The text line counts twice in RozdzielczoscHigh mode, matching the advance applied after
		// the version name is drawn.
		hudHeight= font.charHeight +
				((GameSettings.resolution==ResolutionMode.RozdzielczoscHigh)?
				font.charHeight:0)+
				sprites[11].bitmap.getHeight();
		
		// Room for the button: a quarter-panel gap plus one and a half selectSprite heights.
		hudHeight += fh/4+fh*3/2;
		
		int freeHeight= GameSettings.screenHeight - hudHeight - GameSettings.offsetY * 11/10;
		int m=sprites[1].getHeight() - freeHeight;
		if(m<0){
			m=0;
		}
		int contentHeight = hudHeight;
		// drawHeader returns the header's bottom edge; half of the space still left is then added
		// so the content block sits centered below it.
		hudHeight = drawHeader(c, -m);
		freeHeight= GameSettings.screenHeight - hudHeight - contentHeight - GameSettings.offsetY;
		hudHeight += freeHeight/2;
		String name;
		// The version name is read on every frame; if the package lookup fails an empty line is
		// drawn.
		try {
			name = controller.activity.getPackageManager()
					.getPackageInfo(controller.activity.getPackageName(), 0)
					.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			name="";
		}
		font.drawTextCentered(c, w/2, hudHeight, name);

		hudHeight+= font.charHeight +
				((GameSettings.resolution==ResolutionMode.RozdzielczoscHigh)?
				font.charHeight:0);
		drawCentered(c, sprites[11].bitmap, w/2, hudHeight);
		// On the first frame this image becomes region 0, so the button below is region 1.
		if(first){
			controller.screen.addRegion(
					w/2 - sprites[11].bitmap.getWidth()/2, hudHeight,
					w/2 + sprites[11].bitmap.getWidth()/2,
					hudHeight+ sprites[11].bitmap.getHeight());
		}
		hudHeight+= sprites[11].bitmap.getHeight()+ fh/4;

		
		if(sprites[4]!=null){
			// The button is centered half a panel below the image and looks pressed while a touch
			// rests on region 1.
			drawButton(c, GameSettings.screenWidth/2, hudHeight + fh/2, first, 4,
					touchActive && controller.screen.regionAt(cursorX, cursorY)==1);
		}
	}
	
	/**
	 * Draws the header and a row of three equal buttons with equal gaps, then the music corner.
	 * Regions are added as middle 0, left 1, right 2, corner 3; e.g. at 1080 px with 313 px panels
	 * the gap is (1080-939)/4 = 35 and the centers fall at 191, 539 and 887.
	 */
	public void drawControls(Canvas c) {
		
		int headerHeight = drawHeader(c, 0);
		boolean first=!controller.screen.hasRegions();
		
		int fy= (int) (selectSprite.getHeight()*1.5);
		// pad is half the height left under the header for a row one and a half panels tall; a
		// positive pad centers the row in that space.
		int pad= (c.getHeight()-headerHeight - fy - GameSettings.offsetY)/2; 
		int offset= headerHeight + 
				(pad<=0?
					0:
					pad+
					fy/2);
		// Without room, the row is pinned near the bottom, half a panel plus fy/16 above
		// screenHeight minus offsetY.
		if(pad<=0) {
			offset = GameSettings.screenHeight - GameSettings.offsetY
				- selectSprite.getHeight()/2 - fy/16;
		}

		int padding = (GameSettings.screenWidth-selectSprite.getWidth()*3)/4;

		// The middle button sits fy/16 higher than its neighbours.
		drawButton(c, padding + (selectSprite.getWidth()+padding)* 1 + selectSprite.getWidth()/2, offset-fy/16, first, 2,
				touchActive && controller.screen.regionAt(cursorX, cursorY)==0);
		drawButton(c, padding + (selectSprite.getWidth()+padding)* 0 + selectSprite.getWidth()/2, offset, first, 6,
			    touchActive && controller.screen.regionAt(cursorX, cursorY)==1);
		drawButton(c, padding + (selectSprite.getWidth()+padding)* 2 + selectSprite.getWidth()/2, offset, first, 4,
				touchActive && controller.screen.regionAt(cursorX, cursorY)==2);
		
		drawCorner(c,first);
	}


	/**
	 * Draws the idle or pressed panel, then the icon sprite on the same center. On the first frame
	 * the hit region is selectSprite's rectangle centered on (center, offset), whichever panel is
	 * shown.
	 */
	void drawButton(Canvas c, int center, int offset, boolean first,
			int icon, boolean pressed) {

		if (pressed) {
			selectSprite.drawCentered(c, center, offset);
		} else {
			discSprite.drawCentered(c, center, offset);
		}
		sprites[icon].drawCentered(c, center, offset);
		if(first){
			int h = selectSprite.getHeight()/2;
			int w = selectSprite.getWidth()/2;
			controller.screen.addRegion(
					center - w, offset - h, 
					center + w, offset + h);
		}
	}

	/**
	 * Draws the music on or off sprite with its top at offset, over a rounded shadow rectangle
	 * that extends a quarter of the sprite's width and height past it on every side. That padded
	 * rectangle becomes a hit region when adds is true; PlayScreen adds it last and toggles music
	 * when that region is pressed.
	 */
	public void drawPanel(Canvas c, int xCenter, int offset,
			Paint shadowPaint, boolean adds) {
		Sprite s=sprites[9];

		if(! controller.musicOn){
			s=sprites[10];
		}
		int w= s.getWidth();
		int h= s.getHeight();
		int left = xCenter - (w/2);
		int right = left + w;

		RectF r = new RectF(
				left - w/4, offset-h/4,
				right + w/4, offset+h +h/4
				);
		
		// The corner radius is one sixteenth of the scaled button width.
		c.drawRoundRect(r, GameSettings.buttonWidth/16, GameSettings.buttonWidth/16,
				shadowPaint);
		s.draw(c, xCenter - s.getWidth()/2, offset);
		if(adds){
			controller.screen.addRegion(
					left - w/4, 
					offset-h/4, 
					right + w/4, 
					offset + h+h/4);
		}
	}

	/**
	 * Draws the music sprite in the top-right corner, its left edge one sprite width plus w/24
	 * from the right side and its top at h/40; e.g. a 1080 by 1920 canvas gives a 45 px margin and
	 * a 48 px top. The region widens the sprite by w/24 on each side and starts at the canvas top.
	 */
	public void drawCorner(Canvas c, boolean adds) {
		int w=c.getWidth();
		int h=c.getHeight();
		Sprite s=sprites[9];
		if(!controller.musicOn){
			s=sprites[10];
		}
		int xCenter = c.getWidth()-s.getWidth();
		xCenter -= w/24;
		int offset=h/40;
		s.draw(c, xCenter, offset);
		if(adds){
			controller.screen.addRegion(
					xCenter- w/24, offset-offset, 
					xCenter+ s.getWidth()+w/24, 
					offset+ s.getWidth()+offset);
		}
	}

	
	public void playSelectSound() {
		if(! controller.musicOn) return;
		playSoundAsync(new int[]{R.raw.selected2});
	}
	
	/**
	 * Plays one of the given sounds on a separate thread.
	 */
	public void playSoundAsync(int[] ids) {
		// A new thread per call keeps MediaPlayer.create off the render thread; any exception from
		// playback is dropped.
		new Thread(){
			@Override
			public void run() {
				try {
					playSound(ids);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	
	/**
	 * Plays one of the given sounds, chosen at random.
	 */
	public synchronized void playSound(int[] ids) {
		int chosenId=ids[(int)(Math.random()*ids.length)];
		if(chosenId != currentSoundId){
			releasePlayer();
			player=MediaPlayer.create(getContext(), chosenId);
		} else {
			try {
				if(player.isPlaying()){
					player.seekTo(0);
				}
			} catch (Exception e) {
			}
		}
		// MediaPlayer.create returns null when the clip cannot be prepared.
		if(player==null){
			return;
		}
		try {
			player.start();
			player.setVolume(1, 1);
			// The id is stored only after a successful start, so a clip that failed is created
			// afresh next time.
			currentSoundId=chosenId;
		} catch (Exception e1) {
			releasePlayer();
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
			}
		});
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// RenderThread calls this directly with a locked surface canvas; the current screen does
		// all the drawing.
		controller.screen.draw(canvas);
	}
	
	/**
	 * Draws sprites[1] as a header at an animated height and fills the canvas above and below it
	 * with the sprite's top and bottom centre pixel colours. The returned bottom edge uses the
	 * target offset rather than the animated one, so callers lay out against the final position.
	 */
	public int drawHeader(Canvas c, int extraOffset) {
		Sprite s=sprites[1];

		// shift lifts the header when 30 percent of the canvas exceeds the space below it; e.g.
		// canvas 1920 and header 1400 give 576-520 = 56 px, while a 1000 px header gives a
		// negative value, treated as 0. A negative extraOffset disables the shift.
		int shift = (int) (c.getHeight()*0.3f - Math.max(c.getHeight() - s.getHeight(), 0));
		if(extraOffset<0){
			shift=0;
		}
		int offset = extraOffset - (shift<0 ?0:shift);
		
		// The first call places the header without animation; later calls start from the previous
		// height, so a screen change slides it.
		if(currentY==Integer.MIN_VALUE) {
			currentY=offset;
		}
		targetY=offset;
		// currentY steps toward targetY by canvas height/32 per frame and snaps once within one
		// step; at 1920 px that is 60 px a frame.
		int d=c.getHeight()/32;
		if (Math.abs(currentY-targetY) < d) {
			currentY=targetY;
		} else {
			currentY+=(currentY<targetY?1:(currentY>targetY?-1 : 0)) * d;
		}

		int topColor=s.bitmap.getPixel(s.getWidth()/2, 0);
		int bottomColor=s.bitmap.getPixel(
				s.getWidth()/2, 
				s.bitmap.getHeight()-1);
		
		Paint p = new Paint();
		p.setColor(topColor);
		c.drawRect(new Rect(
				0, 
				0, 
				c.getWidth(),
				currentY+1), p);
		p.setColor(bottomColor);
		c.drawRect(new Rect(
				0,
				currentY+s.getHeight(),
				c.getWidth(),
				c.getHeight()
				), p);
		
		
		s.drawCenteredX(c, c.getWidth()/2, currentY);
				
		// This sprite follows the target offset, not currentY.
		sprites[7].drawCenteredX(c, c.getWidth()/2, offset/8 + s.getHeight()/10);
		return offset+ sprites[1].getHeight();
	}
	
	/**
	 * Runs on the render thread and drains the queue under the events lock, so onTouchEvent waits
	 * instead of changing the list mid-loop. Down presses at the touch point, move only updates
	 * the cursor, up releases at its point; other actions update the cursor and keep touchActive
	 * true.
	 */
	public synchronized void processEvents(){
		synchronized (events) {
			while (events.size() > 0) {
				TouchEvent e = events.get(0);
				// A null entry ends this round; it is removed only when more events follow,
				// otherwise it stays at the head.
				if (e== null){
					if(events.size()>1){
						events.remove(0);
					}
					break;
				}
				TouchEvent te = events.remove(0);
				int eventAction = te.getAction();
				switch (eventAction){
				case MotionEvent.ACTION_DOWN:
					cursorX = (int) te.getX();
					cursorY = (int) te.getY();
					{
						touchActive=true;
						
						pendingEvent=e;
						controller.screen.onPress(cursorX, cursorY);

					}
					break;
				case MotionEvent.ACTION_MOVE:
					cursorX = (int) te.getX();
					cursorY = (int) te.getY();
					touchActive=true;
					break;
				case MotionEvent.ACTION_UP:
					{
						lastX=(int)te.getX();
						lastY=(int)te.getY();
						touchActive=false;
						controller.screen.onRelease(lastX,lastY);
					}
					pendingEvent=null;
					break;
				default:
					cursorX = (int) te.getX();
					cursorY = (int) te.getY();
					touchActive=true;
					break;
				}
			}
		}
	}

	/**
	 * Copies the coordinates and action because the framework recycles MotionEvent objects;
	 * returning true keeps the gesture's later events coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (events) {
			events.add(new TouchEvent(event.getX(), event.getY(),
					event.getAction()));
		}
				
		return true;
	}
	
	public void playPutSound(){
		if(! controller.musicOn) return;

		playSoundAsync(new int[]{R.raw.disk_put});
	}
	
	public void playWrongSound() {
		if(! controller.musicOn) return;
		playSoundAsync(new int[]{R.raw.noooo_wrong});
	}
	
	/**
     * Stops and releases the media player.
     */
	public void releasePlayer(){
		if(player!=null){
			try {
				player.stop();
				player.release();
				player=null;
				// Clearing the id makes the next playSound create a new player even for the same
				// clip.
				currentSoundId=Integer.MIN_VALUE;
			} catch (Exception e) {
			}
		}
	}
	/**
     * Resets internal animation flags.
     */
    public void resetFlags(){
    	dragging=false;
    	moved=false;
    	selected=false;
    }
    
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}
	/**
	 * Clears surfaceLost and starts the loop once the surface can be locked.
	 */
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceLost=false;
		startRenderer();
	}
	/**
	 * Stops the loop and joins it, retrying on interrupt, so no frame is drawn after this returns;
	 * the UI thread may wait for the frame in progress and its sleep of up to 50 ms.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceLost=true;
		boolean retry = true;
		renderer.setRunning(false);
		while (retry) {
			try {
				renderer.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}

	}
	public void setDensity(Float density) {
	}

	/**
	 * Centers the bitmap horizontally on x with its top at offset, drawn without a Paint.
	 */
	void drawCentered(Canvas canvas, Bitmap iconsBitmap, int x, int offset) {
		canvas.drawBitmap(iconsBitmap, 
				x - iconsBitmap.getWidth()/2,
				offset,
				null);
	}


	/**
	 * n indexes the fruit sprites built from GameSettings.spriteLayouts; cx and cy go straight to
	 * Sprite.draw.
	 */
	public void drawFruit(Canvas canvas, int cx,int cy, int n) {
		fruitSprites[n].draw(canvas, cx, cy);
	}
	public void drawPiece(Canvas canvas, int cx,int cy, int n) {
		pieceSprites[n].draw(canvas, cx, cy);
	}
}
