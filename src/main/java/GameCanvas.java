import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends Canvas implements Runnable {
	// Engine states:
	private final static int INIT = 0;
	private final static int LOAD_RESOURCES = 1;
	private final static int SPLASH_SCREEN = 2;
	private final static int MENU_LANGUAGE = 3;
	private final static int MENU_MAIN = 4;
	private final static int IN_GAME = 5;
	private final static int LEAVE_GAME = 6; // Release game resources and return to the main menu
	public static int state = INIT; // current engine state
	public static int screenWidth, screenHeight;
	private boolean stopped = false;
	private long frameStart, frameEnd;
	private int frameTime;
	public static int keyState = 0; // combination of key masks
	public static GameCanvas instance = null;
	MenuScreen menu = null;
	BattleScreen game = null;
	public static byte language = 0;

	public static int frameCount = 0;
	
	private static String strings[];
	
	// Splash screen state data:
	int splashIndex, splashEnd;
	private Image splashImage = null;

	private void init() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		strings = GameData.texts[language];

		// Load saved game state data:
		loadState();

		BitmapFont.loadFonts();
		MenuScreen.loadImages();

		instance = this;
	}

	/** Class constructor */
	public GameCanvas() {

	}

	/**
	 * Converts the key pressed into a keyMask used for input handler and returns
	 * it
	 */
	private int toKeyMask(int key) {
		int mask = 0;
		switch (key) {
		case KEY_NUM2:
			mask |= 1; // up
			break;
		case KEY_NUM4:
			mask |= 4; // left
			break;
		case KEY_NUM6:
			mask |= 8; // right
			break;
		case KEY_NUM8:
			mask |= 2; // down
			break;
		case KEY_NUM5:
			mask |= 16; // fire / select
			break;
		case KEY_NUM0:
			mask |= 128;
			break;
		case -6:
		case KEY_STAR:
			mask |= 32; // left soft key
			break;
		case -7:
		case KEY_POUND:
			mask |= 64; // right soft key
			break;
		}
		// A recognized game action replaces the mask of the raw key code:
		switch (getGameAction(key)) {
		case UP:
			mask = 1;
			break;
		case DOWN:
			mask = 2;
			break;
		case RIGHT:
			mask = 8;
			break;
		case LEFT:
			mask = 4;
			break;
		case FIRE:
			mask = 16;
			break;
		}

		return mask;
	}

	/**
	 * Called by the system when any key are pressed.
	 * 
	 * @param key
	 *            Code
	 */
	protected final void keyPressed(int key) {
		keyState |= toKeyMask(key);
	}

	/**
	 * Called by the system when any key are released.
	 * 
	 * @param key
	 *            Code
	 */
	protected final void keyReleased(int key) {
		// Releasing clears only the bits this key maps to, so other keys still held keep their
		// bits.
		keyState &= ~toKeyMask(key);
	}

	private static void countFrame() {
		frameCount++;
	}

	public final void paint(Graphics g) {
		// Painting waits for init to finish, since the menu images, fonts and strings are loaded
		// there.
		if (instance == null)
			return;
		
		switch (state) {
		case INIT:
		case LOAD_RESOURCES:
			drawTitle(g);
			break;
		case SPLASH_SCREEN:
			drawSplash(g);
			break;
		case MENU_LANGUAGE:
			drawLanguageMenu(g);
			break;
		case MENU_MAIN:
			menu.paintMenu(g);
			break;
		case IN_GAME:
		case LEAVE_GAME:
			game.render(g);
			break;
		default:
			Log.logLine("Wrong Engine state in paint(g)!");
			break;
		}
	}

	/**
	 * Main game loop
	 */
	public final void run() {
		while (!stopped) {
			frameStart = System.currentTimeMillis();
			switch (state) {
			case INIT: // perform initialization (only once, after game startup)
				init(); // Init engine data
				state = LOAD_RESOURCES;
				break;
			case LOAD_RESOURCES:
				// Called again after init already loaded it; the second load reads the same
				// record.
				loadState(); // load persistent game data

				menu = new MenuScreen();
				menu.resetMenu();

				state = SPLASH_SCREEN;
				splashIndex = 0;
				// The cast to int truncates the millisecond clock; the comparison still holds only
				// while both values stay within the same int range, so splashEnd and the later
				// reads must use the same cast.
				splashEnd = ((int) System.currentTimeMillis()) + 1500;
				splashImage = Utils.loadImage("/aimia.png");
				break;
			case SPLASH_SCREEN:
				if (splashEnd <= ((int) System.currentTimeMillis())) {
					// Two splash images are shown, each for 1500 ms: the first is loaded on
					// entering this state, the second here when index becomes 1.
					if (++splashIndex >= 2) { // splash screens limit
						splashImage = null;
						Utils.collectGarbage();

						state = MENU_LANGUAGE;
						SoundPlayer.playTrack(0);
					} else {
						splashEnd = ((int) System.currentTimeMillis()) + 1500;
						splashImage = Utils.loadImage("/becher.png");
					}
				}
				break;
			case MENU_LANGUAGE:
				handleMenuKey(keyState);
				break;
			case MENU_MAIN:
				menu.handleKey(keyState);
				break;
			case IN_GAME:
				game.handleKey(keyState);
				game.update();
				break;
			case LEAVE_GAME:
				state = MENU_MAIN;
				// release resources:
				BattleScreen.releaseAssets();
				game = null;
				MenuScreen.instance.resetMenu();
				keyState = 0;
				break;
			default:
				Log.logLine("Wrong Engine state in run()!");
				break;
			}
			countFrame();
			repaint();

			frameEnd = System.currentTimeMillis();
			frameTime = (int) (frameEnd - frameStart);

			// The time measured includes update and the repaint request, not the painting itself,
			// which happens asynchronously.
			throttle(frameTime);
		}
		MyMIDlet.instance.quit();
	}

	public final void stop() {
		stopped = true;
	}

	private static void throttle(int frameTime) {
		final int nominalFrameRate = 10, maxWaitTimeMS = 1000 / nominalFrameRate;
		try {
			// At 10 frames per second each frame gets 100 ms; a frame taking 30 ms sleeps 70 ms,
			// while a frame at or above 100 ms only yields.
			if (frameTime < maxWaitTimeMS) {
				Thread.sleep(maxWaitTimeMS - frameTime);
			} else {
				Thread.yield();
			}
		} catch (Exception e) {
			Log.logLine("Exception in throttle method! " + e.toString());
		}
	}

	public final void startGame() {
		keyState = 0;
		game = new BattleScreen();
		game.setupLayout();
		state = IN_GAME;
	}

	public static void requestExit() {
		// Only sets the state; the loop releases assets on its next pass, so rendering continues
		// with the old game until then.
		state = LEAVE_GAME;
	}

	public static boolean hasGame() {
        // Throws if called before init sets instance.
        return instance.game != null;
    }//hasGame

	private static RecordStore openStore() {
		RecordStore result = null;
		try {
			result = RecordStore.openRecordStore("BecherKingdom", true);
		} catch (Exception e) {
			if (Log.enabled)
				e.printStackTrace();
		}
		return result;
	}

	private static void closeStore(RecordStore store) {
		if (store == null)
			return;
		try {
			store.closeRecordStore();
		} catch (Exception e) {
			if (Log.enabled)
				e.printStackTrace();
		}
	}

	public final void saveState() {
		final RecordStore store = openStore();
		if (store == null)
			return;

		// Prepare data stream:
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bas);
		try {
			dos.writeInt(BattleScreen.level);
			dos.writeBoolean(SoundPlayer.soundOn);
		} catch (IOException e) {
			if (Log.enabled)
				e.printStackTrace();
		}

		// Create or replace existing record!
		final byte cache[] = bas.toByteArray();
		try {
			// The level and sound setting live in record id 1; the first addRecord on an empty
			// store creates that id, and later saves overwrite it.
			if (store.getNumRecords() == 0) // first record -- contains level and sound setting
				store.addRecord(cache, 0, cache.length);
			else
				store.setRecord(1, cache, 0, cache.length);
		} catch (RecordStoreException e) {
			if (Log.enabled)
				e.printStackTrace();
		}
		closeStore(store);
	}

	private void loadState() {
		DataInputStream is = null;
		RecordStore store = openStore();
		try {
			if ((store == null) || (store.getNumRecords() == 0)) {
				closeStore(store);
				return;
			}
		} catch (Exception e) {
		}
		try {
			is = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		} catch (Exception e) {
			if (Log.enabled)
				Log.logLine("Exception loading record id=1");
		}
		closeStore(store);
		// If the record could not be read, is stays null and the resulting exception lands here,
		// leaving level and sound at their current values.
		try {
			BattleScreen.level = is.readInt();
			SoundPlayer.soundOn = is.readBoolean();
		} catch (Exception e) {
			// not important, just skip error
		}
	}

	public final void showNotify() {
		// Engine can be started with showNotify() *before* game is started
		// Thus, game structures must be checked for null
		if (instance != null)
			if (!hasGame())
				SoundPlayer.playTrack(0);
	}

	public final void hideNotify() {
		SoundPlayer.stopTrack();
	}

	public static String getString(int index) {
		return strings[index];
	}

	private static void drawTitle(Graphics g) {
		// Clear screen with background:
		g.setColor(0x0ffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// Draw text near the bottom-left corner:
		BitmapFont.drawText(g, getString(15), 16, screenHeight - 16, 0, Graphics.TOP | Graphics.LEFT);

	}

	private void drawSplash(Graphics g) {
		// Clear screen with background:
		g.setColor(0x0ffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// Draw splash screen:
		if (splashImage != null)
			g.drawImage(splashImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

	}

	/**
	 * The mask must equal a single bit exactly; combined keys are ignored.
	 */
	private static void handleMenuKey(int kmask) {
		switch (kmask) {
		case 1:
		case 2:
			// Only two languages exist, so up or down toggles between 0 and 1.
			language = (byte) (1 - language);
			keyState = 0;
			break;
		case 16:
			// The chosen language's texts replace those picked at init.
			strings = GameData.texts[language];
			state = MENU_MAIN;
			keyState = 0;
			break;
		}
	}

	private static void drawLanguageMenu(Graphics g) {
		int y = (screenHeight >> 1) - 24;

		// Clear screen with background:
		g.setColor(0x0ffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		MenuScreen.drawFramedBox(g, MenuScreen.boxImage, 0, y, screenWidth, 48, 0x26214D);
		for (int i = 0; i < 2; i++) {
			if (language == i) {
				BitmapFont.setWaveMode(BitmapFont.WAVE_MOTION);
			} else {
				BitmapFont.setWaveMode(BitmapFont.STATIC);
			}
			// Each language name is drawn from its own text table at index 16, so both appear in
			// their own language.
			BitmapFont.drawText(g, GameData.texts[i][16], MenuScreen.marginX + 16, y + 3 + MenuScreen.marginY, 0, Graphics.TOP | Graphics.LEFT);
			y += BitmapFont.getLineHeight(0);
		}
	}

}
