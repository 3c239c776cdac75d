import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Test-only MIDlet. Its first start leaves SudokuCanvas where a completed startup with its bundle
 * leaves it, with the test's own integrity entries, then shows the game canvas; later starts
 * resume it, as MainMidlet's do.
 */
public class TestMidlet extends MainMidlet {
    private static boolean started = false;

    public void startApp() {
        if (started) {
            resumeCanvas();
            return;
        }
        started = true;
        try {
            // advanced after the splash, and again when the startup canvas is hidden
            field("startupState").setInt(null, 2);
            String[] table = (String[]) field("decodedStrings").get(null);
            Method hash = SudokuCanvas.class.getDeclaredMethod("hashString", String.class);
            hash.setAccessible(true);
            long elapsed = field("elapsedTime").getLong(null);
            int[] entries = {5, 6, 16};
            for (int i = 0; i < entries.length; i++) {
                table[entries[i]] = "test entry " + entries[i];
                long value = ((Integer) hash.invoke(null, table[entries[i]])).intValue() - elapsed;
                Field check = field("checkValue" + entries[i]);
                if (check.getType() == long.class) {
                    check.setLong(null, value);
                } else {
                    check.setInt(null, (int) value);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        showCanvas();
    }

    static Field field(String name) throws NoSuchFieldException {
        Field f = SudokuCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
