import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point.
 * Creates {@link GameCanvas}, shows it in full screen and starts its thread.
 */
public class MyMIDlet extends MIDlet {

    /**
     * Set once in startApp and never cleared; quit() reaches the MIDlet through this handle.
     */
    private Display display;
    private GameCanvas gameCanvas;
    public static MyMIDlet instance = null;

    public void startApp() {
        instance = this;
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas();
        display.setCurrent(gameCanvas);
        gameCanvas.setFullScreenMode(true);
        // The canvas runs its own loop on a new thread, so startApp returns at once; each call to
        // startApp starts another thread.
        new Thread(gameCanvas).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public final void quit() {
        // destroyApp is empty, so quit only signals the platform through notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }
}
