/*
 * Holds the state every screen shares: the activity, preferences, rules, renderers, flags and the
 * current GameState in screen. Each screen moves the game on by replacing screen. The constructor
 * opens private preferences, creates Storage and starts on a SplashScreen.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;

import com.alleto.fruitsreversi.MainActivity;

import r2.ResolutionHelper;

public class GameController implements PrefsStore{
    private String prefsName = "MYPREFS";
    private SharedPreferences prefs;
    public BoardView hud;
    public Scene sound;
    public Context context;
    public MainActivity activity;
    public Storage storage;
    public MoveSearch rules;
    public BoardRenderer gameView;
    public boolean musicOn = false;
    public boolean exitRequested = false;
    public boolean levelSelectRequested = false;
    public boolean spritesLoaded = false;
    public GameState screen;
public ResolutionHelper renderer;

public void putPref(String key,boolean bln){
	SharedPreferences.Editor edit = prefs.edit();
	edit.putBoolean(key,bln);
	// commit writes synchronously, so the value is stored by the time putPref returns.
	edit.commit();
}

public boolean getPref(String key){
// A key that was never written reads as false.
return prefs.getBoolean(key,false);
}

public void setHud(BoardView hud){this.hud = hud;}
public void setSound(Scene sound){this.sound = sound;}
    public GameController(MainActivity activity,Context context){
    this.activity = activity;
        this.context = context;
        prefs = activity.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        storage = new Storage(context);
        // This must come after activity is set, because GameState requires a non-null
        // controller.activity. hud is still null here, so the splash skips resetFlags.
        screen = new SplashScreen(this);
    }
}
