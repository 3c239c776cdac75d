import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Lifecycle entry; the first start builds a startup canvas and its thread, later starts only
 * resume the shared canvas.
 */
public class MainMidlet extends MIDlet {
    public static MainMidlet instance;
    private static SudokuCanvas canvas = null;
    public static int launchCount = 0;

    public void startApp() {
        if (launchCount == 0) {
            SudokuCanvas cv = new SudokuCanvas(this, 0);
            cv.startThread();
            ++launchCount;
            return;
        }
        resumeCanvas();
    }

    /**
     * A pause or resume before createCanvas has run, while the startup canvas shows, only sets the
     * flag.
     */
    public void pauseApp() {
        SudokuCanvas.paused = true;
        if (canvas != null) {
            canvas.hideNotify();
        }
    }

    public void destroyApp(boolean unconditional) {}

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * Publishes this instance for quitApp and builds the main canvas at most once per process.
     */
    public void createCanvas() {
        instance = this;
        if (canvas == null) {
            canvas = new SudokuCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    public void resumeCanvas() {
        SudokuCanvas.paused = false;
        if (canvas != null) {
            canvas.showNotify();
        }
    }

    public void showCanvas() {
        createCanvas();
    }

    public void continueCanvas() {
        resumeCanvas();
    }
}
