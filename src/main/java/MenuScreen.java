import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** User interface screens (intro, credits, modal dialogs) and input dispatching for menu navigation. */
public final class MenuScreen {

    // Menu item ID: Current Options->
    private static final int[] menuItemsShort = {0, 2, 3, 4, 5}; // Play, Options, Instructions, Credits, Exit Game.
    /**
     * Values index GameData.texts for the current language and are also the selectItem case
     * labels; the full list adds item 1 only when BattleScreen.level is above 0.
     */
    private static final int[] menuItemsFull = {0, 1, 2, 3, 4, 5}; // Play, Start game, Options, Instructions, Credits, Exit Game.
    /**
     * Used while a game object exists; resetMenu returns before clearing dialog and pending flags
     * in that case.
     */
    private static final int[] menuItemsPause = {6, 2, 7,}; // Continue Game, Options, Main menu.
    /**
     * Item 8 also paints the current sound-state text on the line below it in paintMenu.
     */
    private static final int[] menuItemsOptions = {8, 9}; // Sound_on/off, To main menu.
    private static final int STATE_MAIN_MENU = 0;
    private static final int STATE_VIEWING_PROLOGUE = 1;
    private static final int STATE_WAITING_PLAYER = 2;
    /**
     * Value 3 is not used as a menu state here.
     */
    private static final int STATE_CREDITS = 4;
    /** Internal menu screen state: main menu, prologue, epilogue, etc. */
    private static int screenState = STATE_MAIN_MENU;
    // box parameters
    public static Image boxImage = null;
    private static Image towerImage = null;
    private static Image titleImage = null;
    public static Image arrowImage = null;

    private int selectedIndex;
    /** Currently active menu item list. */
    private int[] currentItems;

    private boolean resetPending;
    private boolean exitPending;
    public static int marginX = 8; // horizontal shift of box content from left edge of the box
    public static int marginY = 8; // vertical shift of box content from top edge of the box
    public static int scrInfoMargin = 8; // horizontal shift of text inside the battle info box
    public static int scrInfoMarginTop = 8; // vertical shift of text inside the battle info box
    /** ID of active text for display, -1 if none is active. */
    private static int activeTextId;
    /** wrapped text to fit the current box */
    private static String[] wrappedLines;
    private static int boxWidth;
    private static int boxHeight;
    private static int boxX;
    private static int boxY;
    private static int dialogType;
    private static int fontIndex;
    /** 0/1: left-/right choice is selected, -1: no choice (Yes/Back or no scroll arrows) */
    private static int choiceIndex;
    private static int pendingChoice;
    private static boolean scrollable = false;
    private static int lineCount;
    private static int visibleLines;
    private static int scrollOffset;
    private static int scrollDirection;

    public MenuScreen() {
        // Exposes the most recently built instance; a second construction replaces it.
        instance = this;
    }

    public static MenuScreen instance = null;

    /** Loads all images for the Menu Screens. */
    public static void loadImages() {
        boxImage = Utils.loadImage("/ibox.png");
        // The returned image is not kept, so this call has no lasting effect on the menu.
        Utils.loadImage("/becher.png");
        towerImage = Utils.loadImage("/tower.png");
        titleImage = Utils.loadImage("/title.png");
        arrowImage = Utils.loadImage("/e.png");
        // Gives the dialog box a large default layout before any dialog has been opened.
        layoutBox(false);
    }

    public final void resetMenu() {
        // Drops held keys so the press that changed the menu does not also pick from the new one.
        GameCanvas.keyState = 0;
        selectedIndex = 0;
        // Pause menu path: selection resets but choice, active text and pending flags keep their
        // values.
        if (GameCanvas.instance.game != null) {
            currentItems = menuItemsPause;
            return;
        }
        if (BattleScreen.level > 0) {
            currentItems = menuItemsFull;
        } else {
            currentItems = menuItemsShort;
        }
        clearChoice();
        activeTextId = -1;
        resetPending = false;
        exitPending = false;
    }

    /** Input dispatcher to text mode, modal dialog mode, or menu navigation mode. */
    public final void handleKey(int keyCode) {
        // The full-screen text takes every key first, so dialogs and menu stay frozen until it is
        // closed with OK.
        if (textLines != null) { // a full-screen text is shown
            handleTextKey(keyCode);
            return;
        }
        if (hasActiveText()) { // is there an active text ID for display?
            handleDialogKey(keyCode);
            // pendingChoice is 0 only after OK with YES highlighted; Info dialogs leave it at -1
            // so their flags never fire.
            if (pendingChoice == 0) { // YES
                if (resetPending) {
                    resetPending = false;
                    clearChoice();
                    beginPlay();
                }
                if (exitPending) {
                    exitPending = false;
                    GameCanvas.requestExit();
                }
            } else if (!hasActiveText()) {
                resetPending = false;
                exitPending = false;
            }
            return;
        }
        switch (keyCode) {
            case 1:
                // Key code 1 is UP and moves the highlight up, wrapping at the top.
                selectedIndex = Utils.wrapLow(--selectedIndex, currentItems.length);
                return;
            case 2:
                // Key code 2 is DOWN and moves the highlight down, wrapping at the bottom.
                selectedIndex = Utils.wrapHigh(++selectedIndex, currentItems.length);
                return;
            case 16:
                selectItem();
                return;
        }
    }

    /** Main menu painter. */
    public final void paintMenu(Graphics g) {
        if (textLines != null) {
            paintText(g);
            return;
        }
        // Runs every paint, so one-frame transitions such as prologue to waiting happen on the
        // first frame after the state is set.
        updateState();
        // Nothing is drawn in other states, leaving the previous frame on screen until the state
        // returns to main menu.
        if (screenState != STATE_MAIN_MENU) {
            return;
        }
        paintBackground(g);
        g.drawImage(towerImage, GameCanvas.screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(titleImage, GameCanvas.screenWidth >> 1, 8, Graphics.HCENTER | Graphics.TOP);
        int lineHeight = BitmapFont.getLineHeight(0);
        // Menu items start 84 px from the top, below the title image.
        int menuY = 84;
        String[] texts = GameData.texts[GameCanvas.language];
        for (int i = 0; i < currentItems.length; ++i) {
            if (i == selectedIndex) {
                BitmapFont.setWaveMode(BitmapFont.WAVE_MOTION);
            }
            BitmapFont.drawText(g, texts[currentItems[i]], 24, menuY, 0, Graphics.TOP | Graphics.LEFT);
            if ((currentItems[i] == 8)) {
                menuY += lineHeight;
                BitmapFont.drawText(g, texts[SoundPlayer.getSoundState()], 40, menuY, 0, Graphics.TOP | Graphics.LEFT);
            }
            if (i == selectedIndex) {
                BitmapFont.setWaveMode(BitmapFont.STATIC);
            }
            menuY += lineHeight;
        }
        if (hasActiveText()) {
            paintDialog(g);
        }
    }

    /** Advances screen flow through intro and credits states. */
    private void updateState() {
        // Prologue text was closed by the player; queue the second block (entries 102..117) before
        // play starts.
        if (screenState == STATE_VIEWING_PROLOGUE) {
            screenState = STATE_WAITING_PLAYER;
            setTextLines(102, 16, 0);
            return;
        }
        // After that second block is closed the game starts.
        if (screenState == STATE_WAITING_PLAYER) {
            closeText();
        }
        if (screenState == STATE_CREDITS) {
            // After the credits block is dismissed the menu returns to the main screen.
            screenState = STATE_MAIN_MENU;
        }
    }

    /** Dispatches the action for the highlighted menu item. */
    private void selectItem() {
        switch (currentItems[selectedIndex]) {
            case 0: // PLAY GAME
                // A saved level exists, so ask for confirmation (YES/NO, text 65) before
                // overwriting progress; resetPending makes YES call beginPlay.
                if (BattleScreen.level > 0) {
                    resetPending = true;
                    openDialog(1, 65, false, 0);
                } else {
                    beginPlay();
                }
                break;
            case 1: // START GAME
                // Starts the game directly, skipping the prologue texts.
                closeText();
                break;
            case 2: // OPTIONS
                resetMenu();
                // resetMenu picks a list first, which is then replaced by the options list;
                // selectedIndex is 0 from the reset.
                currentItems = menuItemsOptions;
                break;
            case 3: // INSTRUCTIONS
                setTextLines(67, 19, 0);
                break;
            case 4: //CREDITS
                setTextLines(86, 8, 0);
                break;
            case 5: // EXIT GAME
                GameCanvas.instance.stop();
                break;
            case 6: // CONTINUE GAME
                GameCanvas.instance.saveState();
                BattleScreen.setSubScreen(false);
                SoundPlayer.playTrack(0);
                break;
            case 7: // MAIN MENU
                // Set before the banner so that a YES answer in handleKey triggers
                // GameCanvas.requestExit.
                exitPending = true;
                BattleScreen.showBanner(1, 63, false);
                SoundPlayer.playTrack(0);
                break;
            case 8: // SOUND_ON/OFF
                SoundPlayer.toggleSound();
                // The menu track is restarted only with no game running and sound just turned on.
                if (!GameCanvas.hasGame() && SoundPlayer.soundOn) {
                    SoundPlayer.playTrack(0);
                }
                break;
            case 9: // TO MAIN MENU
                GameCanvas.instance.saveState();
                resetMenu();
                break;
        }
    }

    /** Fills the background with a vertical color gradient. */
    private static void paintBackground(Graphics g) {
        // Rounded up so the eight bands reach the bottom row: with height 180 the step is 23.
        int step = (GameCanvas.screenHeight + 7) / 8;
        for (int i = 0; i < 8; ++i) {
            // Each band brightens all three channels by 9, from (0xa2,0x78,0x27) up to
            // (0xdd,0xb3,0x62).
            g.setColor(0xa2 + i * 9, 0x78 + i * 9, 0x27 + i * 9);
            g.fillRect(0, i * step, GameCanvas.screenWidth, step);
        }
    }

    /** Draws a tiled frame around a rectangular text box. */
    public static void drawFramedBox(Graphics g, Image images, int x, int y, int boxWidth, int boxHeight, int fillColor) {
        // Image atlas is 24x24: 8x8 corners, edges and centre; inner fill excludes the 8 px
        // border.
        g.setColor(fillColor);
        g.fillRect(x + 8, y + 8, boxWidth - 16, boxHeight - 16);
        // opposite(parallel) tiles
        for (int i = 8; i < boxWidth - 8; i += 8) {
            Utils.drawRegion(g, images, 8, 0, 8, 8, x + i, y, Graphics.TOP | Graphics.LEFT);
            Utils.drawRegion(g, images, 8, 16, 8, 8, x + i, y + boxHeight - 8, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 8; i < boxHeight - 8; i += 8) {
            Utils.drawRegion(g, images, 0, 8, 8, 8, x, y + i, Graphics.TOP | Graphics.LEFT);
            Utils.drawRegion(g, images, 16, 8, 8, 8, x + boxWidth - 8, y + i, Graphics.TOP | Graphics.LEFT);
        }

        // corners last to be exposed
        Utils.drawRegion(g, images, 0, 0, 8, 8, x, y, Graphics.TOP | Graphics.LEFT);
        Utils.drawRegion(g, images, 0, 16, 8, 8, x, y + boxHeight - 8, Graphics.TOP | Graphics.LEFT);
        Utils.drawRegion(g, images, 16, 0, 8, 8, x + boxWidth - 8, y, Graphics.TOP | Graphics.LEFT);
        Utils.drawRegion(g, images, 16, 16, 8, 8, x + boxWidth - 8, y + boxHeight - 8, Graphics.TOP | Graphics.LEFT);
    }

    private static void layoutBox(boolean short2lines) {
        if (short2lines) {
            // Small box: 32 px narrower than the large one and a fixed 48 px tall, for two-line
            // messages.
            boxWidth = GameCanvas.screenWidth - 64 - (marginX << 1);
            boxHeight = 48;
        } else {
            boxWidth = GameCanvas.screenWidth - 32 - (marginX << 1);
            // Height is derived from the screen width; with width 176 and marginY 8 it is
            // 176-64-16 = 96.
            boxHeight = GameCanvas.screenWidth - 64 - (marginY << 1);
        }
        // Centres the box; with width 176 the large box is 176-32-16 = 128 wide at x 24.
        boxX = (GameCanvas.screenWidth - boxWidth) >> 1;
        boxY = (GameCanvas.screenHeight - boxHeight) >> 1;
    }

    /** Checks whether a modal text dialog is currently active. */
    public static boolean hasActiveText() {
        if (activeTextId == -1) {
            return false;
        }
        return true;
    }

    /** Opens a modal info or yes/no dialog for the requested text ID. */
    public static void openDialog(int type, int textId, boolean isSmall, int fontId) {
        // Drops held keys so the press that opened the dialog does not also answer it.
        GameCanvas.keyState = 0;
        layoutBox(isSmall);
        pendingChoice = -1;
        if (type == 1) { // YES/NO: Are you sure?
            choiceIndex = 0; // YES selected
        } else { // Info
            choiceIndex = -1; // BACK or none
        }
        dialogType = type;
        activeTextId = textId;
        fontIndex = fontId;
        // Text is wrapped to the box width less its two margins, as paintDialog draws it from
        // marginX-2 inside the box.
        wrappedLines = BitmapFont.wrapText(GameData.texts[GameCanvas.language][activeTextId], boxWidth - (marginX << 1), fontIndex);
        scrollOffset = 0;
        lineCount = wrappedLines.length;
        scrollDirection = -1;
        // let's check the required number of lines and decide if we will fit it all in the box
        int lineHeight = BitmapFont.getLineHeight(fontIndex);
        // One line of height is kept free for the choice or hint row drawn at the bottom.
        visibleLines = (boxHeight / lineHeight - 1);
        if (visibleLines < lineCount) {
            scrollable = true;
        } else {
            scrollable = false;
            // When everything fits, the visible count is cut to the real line count so paintDialog
            // never indexes past the array.
            visibleLines = lineCount;
        }
    }

    private static void clearChoice() {
        choiceIndex = -1;
        pendingChoice = -1;
    }

    /** Handles navigation inside an open dialog. */
    public static void handleDialogKey(int keyCode) {
        switch (keyCode) {
            case 1:
                if (scrollable) {
                    if (--scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                }
                // Set even when not scrollable; paintDialog uses it to highlight an arrow for one
                // frame.
                scrollDirection = 1;
                break;
            case 2:
                if (scrollable) {
                    ++scrollOffset;
                    if (scrollOffset + visibleLines >= lineCount) {
                        // Clamps so the last page ends exactly at the last line: 12 lines with 5
                        // visible gives a maximum offset of 7.
                        scrollOffset = lineCount - visibleLines;
                    }
                }
                scrollDirection = 2;
                break;
            case 4:
            case 8:
                if (dialogType == 1) {
                    // Toggles between 0 and 1; only YES/NO dialogs have a left/right choice.
                    choiceIndex = 1 - choiceIndex;
                }
                break;
            case 16:
                // Clears the latched keys so this OK press does not also act on the menu below.
                GameCanvas.keyState = 0;
                pendingChoice = choiceIndex;
                // Clearing the text id closes the dialog; handleKey reads pendingChoice right
                // after this call.
                activeTextId = -1;
                break;
        }
    }

    /** Draws the active modal dialog box and its wrapped text lines. */
    public static void paintDialog(Graphics g) {
        int textX = boxX + marginX - 2; // inner box gap for text in pixels
        int textY = boxY + marginY; // inner box gap for text in pixels
        // Line step always uses font 0 although lines are drawn in fontIndex.
        int lineHeight = BitmapFont.getLineHeight(0);

        drawFramedBox(g, boxImage, boxX, boxY, boxWidth, boxHeight, 0x26214D);

        // Text lines
        for (int i = 0; i < visibleLines; ++i) {
            BitmapFont.drawText(g, wrappedLines[i + scrollOffset], textX, textY, fontIndex, Graphics.TOP | Graphics.LEFT);
            textY += lineHeight;
        }

        // draw choices/options
        paintChoices(g);

        // Up indicator is placed at the right edge, the down indicator at the left edge, both
        // below the text.
        if (scrollOffset > 0) {
            drawLeftArrow(g, boxX + boxWidth - 16, textY + 4, scrollDirection == 1);
        }
        if ((scrollOffset + visibleLines) < lineCount) { // lines below
            drawRightArrow(g, boxX + 8, textY + 4, scrollDirection == 2);
        }
        // Highlight lasts only one painted frame after a key press.
        scrollDirection = -1;
    }

    /** Draws choice labels or control hints appropriate for the active dialog. */
    private static void paintChoices(Graphics g) {
        // Labels sit one doubled margin above the box bottom, inside the row left free by
        // visibleLines.
        int textY = boxY + boxHeight - (marginY << 1);
        // Text alternatives/choices
        if (dialogType == 1) {
            // YES label starts a third across the screen; NO ends a third from the right edge.
            int labelX = GameCanvas.screenWidth / 3;
            if (choiceIndex == 0) {
                BitmapFont.setWaveMode(BitmapFont.WAVE_MOTION);
                BitmapFont.drawText(g, GameCanvas.getString(12), labelX, textY, fontIndex, Graphics.TOP | Graphics.LEFT);
                BitmapFont.setWaveMode(BitmapFont.STATIC);
            } else {
                BitmapFont.drawText(g, GameCanvas.getString(12), labelX, textY, fontIndex, Graphics.TOP | Graphics.LEFT);
            }

            labelX = GameCanvas.screenWidth - GameCanvas.screenWidth / 3
                    - BitmapFont.measureText(GameCanvas.getString(13), fontIndex);
            if (choiceIndex == 1) {
                BitmapFont.setWaveMode(BitmapFont.WAVE_MOTION);
                BitmapFont.drawText(g, GameCanvas.getString(13), labelX, textY, fontIndex, Graphics.TOP | Graphics.LEFT);
                BitmapFont.setWaveMode(BitmapFont.STATIC);
            } else {
                BitmapFont.drawText(g, GameCanvas.getString(13), labelX, textY, fontIndex, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Non-interactive alternatives/choices
        if (dialogType == 0) {
            int labelX = BitmapFont.measureText(GameCanvas.getString(14), fontIndex);
            // Shift binds looser than minus, so this is (screenWidth - width) / 2, centring the
            // label.
            labelX = GameCanvas.screenWidth - labelX >> 1;
            BitmapFont.drawText(g, GameCanvas.getString(14), labelX, textY, fontIndex, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Starts the first playable level from the menu flow. */
    private void beginPlay() {
        // Level is reset and saved before the prologue, so the old progress is gone even if the
        // player quits now.
        BattleScreen.level = 0;
        GameCanvas.instance.saveState();
        screenState = STATE_VIEWING_PROLOGUE;
        // Prologue is text entries 94..101; updateState then shows entries 102..117.
        setTextLines(94, 8, 0);
    }

    /** Leaves text mode and starts gameplay. */
    private void closeText() {
        clearText();
        screenState = STATE_MAIN_MENU;
        GameCanvas.instance.startGame();
    }

    /** Opens the game-won ending screen and returns to the menu flow afterward. */
    public final void showCredits() {
        screenState = STATE_CREDITS;
        BattleScreen.level = 0;
        GameCanvas.instance.saveState();
        // Only three entries are shown; the credits state sends the menu back to the main screen
        // afterwards.
        setTextLines(118, 3, 0);
    }

    // Long text window
    /** Lines of text being shown in the info window. */
    String[] textLines = null;
    int textFont;
    boolean textScrollable = false;
    /** Index of the first displayed line of text. */
    int textScrollOffset;
    /** Number of lines of displayed text. */
    int textVisibleCount;
    int textLineCount;
    /** 1/2: pressed up/down, 16: OK pressed, -1: none. */
    int textScrollDirection;

    /** Wraps a sequence of text entries to the available width and returns the resulting line list. */
    private static String[] loadTextLines(int startIdx, int count, int fontId, int maxWidth) {
        String[] wrappedBlock = null;
        Vector lines = new Vector();
        for (int i = 0; i < count; ++i) {
            // Each entry is wrapped on its own, so every entry starts on a new line.
            wrappedBlock = BitmapFont.wrapText(GameCanvas.getString(startIdx + i), maxWidth, fontId);
            for (int j = 0; j < wrappedBlock.length; ++j) {
                lines.addElement(wrappedBlock[j]);
            }
        }
        wrappedBlock = new String[lines.size()];
        lines.copyInto(wrappedBlock);
        return wrappedBlock;
    }

    private void layoutText() {
        textLineCount = textLines.length;
        int lineHeight = BitmapFont.getLineHeight(textFont);
        // One line is left free for the arrow and confirm icons at the bottom of the screen.
        textVisibleCount = GameCanvas.screenHeight / lineHeight - 1;
        textScrollOffset = 0;
        textScrollDirection = -1;
        if (textVisibleCount < textLineCount) {
            textScrollable = true;
        } else {
            textScrollable = false;
            textVisibleCount = textLineCount;
        }
    }

    /** Loads and wraps the given text entries and shows them in the full-screen text window. */
    private void setTextLines(int startIdx, int count, int fontId) {
        // Drops held keys so the press that opened the text does not also close or scroll it.
        GameCanvas.keyState = 0;
        textFont = fontId;
        // Wraps to the screen width less both margins, as paintText starts lines at marginX inside
        // the frame.
        textLines = loadTextLines(startIdx, count, textFont, GameCanvas.screenWidth - (marginX << 1));
        layoutText();
    }

    private void clearText() {
        textLines = null;
    }

    /** Scrolls the full-screen text with UP/DOWN and closes it with OK. */
    private void handleTextKey(int keyCode) {
        switch (keyCode) {
            case 1:
                if (textScrollable && --textScrollOffset < 0) {
                    textScrollOffset = 0;
                }
                textScrollDirection = 1;
                break;
            case 2:
                // Same clamp as dialogs: last page ends at the last line.
                if (textScrollable && ++textScrollOffset + textVisibleCount >= textLineCount) {
                    textScrollOffset = textLineCount - textVisibleCount;
                }
                textScrollDirection = 2;
                break;
            case 16:
                clearText();
                // Text is already cleared, so this highlight is not painted.
                textScrollDirection = 16;
                break;
        }
    }

    /** Draws the left-arrow scroll indicator, highlighted when scrolling upward. */
    private static void drawLeftArrow(Graphics g, int x, int y, boolean active) {
        int frameIndex = 3;
        if (active) {
            frameIndex++;
        }
        Utils.drawFrame(g, arrowImage, x, y, GameData.frames[frameIndex], Graphics.TOP | Graphics.LEFT);
    }

    /** Draws the right-arrow scroll indicator, highlighted when scrolling downward. */
    private static void drawRightArrow(Graphics g, int x, int y, boolean active) {
        int frameIndex = 5;
        if (active) {
            frameIndex++;
        }
        Utils.drawFrame(g, arrowImage, x, y, GameData.frames[frameIndex], Graphics.TOP | Graphics.LEFT);
    }

    /** Draws the confirm indicator shown when text can be dismissed. */
    private static void drawConfirmIcon(Graphics g, int x, int y, boolean active) {
        int frameIndex = 7;
        if (active) {
            frameIndex++;
        }
        Utils.drawFrame(g, arrowImage, x, y, GameData.frames[frameIndex], Graphics.TOP | Graphics.LEFT);
    }

    /** Paints the full-screen text viewer used for long text and long dialog content. */
    private void paintText(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawFramedBox(g, boxImage, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0x26214D);

        int textX = marginX; // inner box gap for text in pixels
        int textY = marginY; // inner box gap for text in pixels
        int lineHeight = BitmapFont.getLineHeight(textFont);

        for (int i = 0; i < textVisibleCount; ++i) {
            BitmapFont.drawText(g, textLines[i + textScrollOffset], textX, textY, textFont, Graphics.TOP | Graphics.LEFT);
            textY += lineHeight;
        }
        int arrowX = (GameCanvas.screenWidth - 8) >> 1;
        int arrowY = GameCanvas.screenHeight - (marginY << 1);
        if (textScrollOffset > 0) {
            // Frame rows are GameData.frames entries; index 2 is taken as the frame width.
            int frameWidth = GameData.frames[3][2]; // left arrow frame width
            drawLeftArrow(g, arrowX - 16 - frameWidth / 2, arrowY, textScrollDirection == 1);
        }
        if (textScrollOffset + textVisibleCount < textLineCount) { // lines below
            drawRightArrow(g, arrowX + 16, arrowY, textScrollDirection == 2);
        }
        drawConfirmIcon(g, arrowX, arrowY, textScrollDirection == 16);
        textScrollDirection = -1;
    }
}
