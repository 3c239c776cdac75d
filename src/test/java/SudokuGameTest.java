import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each job of the game, run in MicroEmulator behind the startup check (see TestMidlet), with the
 * input going through the host as a user's would. The MIDlet is one for the whole run, so the tests
 * run in order: each goes on from where the one before left the game, and quitting comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SudokuGameTest {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    static final int STAR = 42;
    static MIDletAccess access;

    @BeforeClass
    public static void startHost() {
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "TestMidlet"});
        access = MIDletBridge.getMIDletAccess();
    }

    @Test
    public void test01OpeningRunsToTheMainMenuAndTheSoundPromptSetsSound() throws Exception {
        waitForScene(0);
        waitForScene(1);
        waitForScene(2);
        waitForScene(26);
        press(RIGHT_SOFT);
        waitForScene(3);
        assertFalse(GameUtil.soundEnabled);
        waitForScene(4);
    }

    @Test
    public void test02ContinueWithoutASaveSaysSoAndTheLeftSoftKeyDoesNothing() throws Exception {
        try {
            RecordStore.deleteRecordStore("shudu_lastProcess");
        } catch (Exception none) {
        }
        choose("接着玩儿");
        waitForScene(19);
        assertEquals(SudokuTexts.dialogMessages[3], textLines()[0]);
        press(LEFT_SOFT);
        waitFrames(10);
        assertEquals(19, SudokuCanvas.sceneId);
        press(RIGHT_SOFT);
        waitForScene(4);
    }

    @Test
    public void test03NewGameLoadsTheGroupsLevelAndSavesItsPuzzle() throws Exception {
        startGame("中级");
        assertEquals(1, SudokuCanvas.stageIndex);
        assertEquals(1, SudokuCanvas.levelNumber);
        int[] saved = GameUtil.readRmsInts("shudu_lastProcess");
        assertEquals(1, saved[0]);
        assertEquals(1, saved[1]);
        assertArrayEquals(toInts(puzzle(1, 1)), cellsOf(saved));
    }

    @Test
    public void test04CursorMovesOneCellAPressAndWrapsAtTheEdges() throws Exception {
        moveTo(0, 0);
        press(RIGHT);
        waitForRest();
        assertEquals(1, intField(board(), "cursorX"));
        press(DOWN);
        waitForRest();
        assertEquals(1, intField(board(), "cursorY"));
        moveTo(0, 0);
        press(LEFT);
        waitForRest();
        assertTrue(intField(board(), "cursorX") >= 7);
        press(UP);
        waitForRest();
        assertTrue(intField(board(), "cursorY") >= 7);
    }

    @Test
    public void test05PenModeKeepsLegalDigitsOnEmptyCellsOnly() throws Exception {
        byte[] puzzle = puzzle(1, 1), solution = solution(1, 1);
        int empty = firstEmptyWithGivenInRow(puzzle);
        int repeated = givenInRow(puzzle, empty / 9);
        int given = firstGiven(puzzle);
        moveTo(empty % 9, empty / 9);
        enter(repeated);
        assertEquals(0, savedCells()[empty]);
        enter(solution[empty]);
        moveTo(given % 9, given / 9);
        enter(puzzle[given] % 9 + 1);
        int[] cells = savedCells();
        assertEquals(solution[empty], cells[empty]);
        assertEquals(puzzle[given], cells[given]);
        moveTo(empty % 9, empty / 9);
        enter(solution[empty]);
        assertEquals(0, savedCells()[empty]);
        enter(solution[empty]);
        press(FIRE);
        assertEquals(0, savedCells()[empty]);
    }

    @Test
    public void test06PencilModeMarksLeaveTheCellEmptyAndGivensBlockThem() throws Exception {
        byte[] puzzle = puzzle(1, 1), solution = solution(1, 1);
        int empty = firstEmptyWithGivenInRow(puzzle);
        moveTo(empty % 9, empty / 9);
        press('0');
        waitFor("pencil mode", () -> !((Boolean) field(board(), "noteMode")));
        enter(solution[empty]);
        enter(givenInRow(puzzle, empty / 9));
        byte[] marks = ((byte[][][]) field(board(), "notes"))[empty % 9][empty / 9];
        assertArrayEquals(new byte[]{solution[empty], 0, 0, 0}, marks);
        assertEquals(0, savedCells()[empty]);
        press('0');
        waitFor("pen mode", () -> (Boolean) field(board(), "noteMode"));
    }

    @Test
    public void test07TouchEntersKeypadDigitsAndSwitchesTheMode() throws Exception {
        byte[] puzzle = puzzle(1, 1), solution = solution(1, 1);
        int empty = firstEmptyWithGivenInRow(puzzle);
        moveTo(empty % 9, empty / 9);
        access.getDisplayAccess().pointerPressed(120, 310);
        waitFor("pencil mode", () -> !((Boolean) field(board(), "noteMode")));
        access.getDisplayAccess().pointerPressed(120, 310);
        waitFor("pen mode", () -> (Boolean) field(board(), "noteMode"));
        access.getDisplayAccess().pointerPressed(8 + 15 * solution[empty], 280);
        waitFor("the digit", () -> ((byte[][]) field(board(), "cells"))[empty % 9][empty / 9] != 0);
        assertEquals(solution[empty], savedCells()[empty]);
        press(FIRE);
    }

    @Test
    public void test08TimeWarningShowsOnceAndStopsTheClock() throws Exception {
        int warnAt = 600 * (SudokuCanvas.stageIndex + 1) * 9 / 10;
        SudokuCanvas.elapsedSeconds = warnAt - 1;
        waitFor("the warning", () -> (Boolean) field(SudokuCanvas.class, "messageShown"));
        waitFrames(1);
        assertEquals(GameUtil.wrapText(SudokuTexts.gameIntro[1], '|', 200)[0], textLines()[0]);
        long shown = SudokuCanvas.elapsedSeconds;
        waitFrames(30);
        assertEquals(shown, SudokuCanvas.elapsedSeconds);
        press(FIRE);
        waitFor("the clock", () -> SudokuCanvas.elapsedSeconds > shown);
        waitFrames(10);
        assertFalse((Boolean) field(SudokuCanvas.class, "messageShown"));
    }

    @Test
    public void test09PauseMovesToTheGameMenuAndStopsTheClock() throws Exception {
        access.pauseApp();
        waitForScene(10);
        long paused = SudokuCanvas.elapsedSeconds;
        waitFrames(30);
        assertEquals(paused, SudokuCanvas.elapsedSeconds);
        access.startApp();
        assertFalse(SudokuCanvas.paused);
        press(RIGHT_SOFT);
        waitForScene(5);
        waitFor("the clock", () -> SudokuCanvas.elapsedSeconds > paused);
    }

    @Test
    public void test10ChoosingALevelLoadsItAndRefusesOnesPastTheLast() throws Exception {
        press(LEFT_SOFT);
        waitForScene(10);
        choose("选择关卡");
        waitForScene(23);
        type("300");
        press(FIRE);
        waitFrames(5);
        assertEquals(23, SudokuCanvas.sceneId);
        assertEquals("输入错误，请重新输入。", textLines()[0]);
        assertEquals("", field(canvas(), "inputText"));
        type("13");
        press(STAR);
        type("2");
        press(FIRE);
        waitForScene(11);
        waitForScene(5);
        assertEquals(12, SudokuCanvas.levelNumber);
        assertEquals(12, GameUtil.readRmsInts("shudu_lastProcess")[0]);
    }

    @Test
    public void test11SolvingEndsTheLevelScoresAndLoadsTheNext() throws Exception {
        int group = SudokuCanvas.stageIndex, level = SudokuCanvas.levelNumber;
        int before = score();
        solve(puzzle(group, level), solution(group, level));
        waitForScene(25);
        long seconds = SudokuCanvas.elapsedSeconds;
        waitForScene(11);
        assertEquals(before + Math.max(50, (600 * (group + 1) - (int) seconds) / 2), score());
        assertEquals(level + 1, GameUtil.readRmsInts("shudu_levelInfor")[group]);
        int[] saved = GameUtil.readRmsInts("shudu_lastProcess");
        assertEquals(level + 1, saved[0]);
        assertArrayEquals(toInts(puzzle(group, level + 1)), cellsOf(saved));
        waitForScene(5);
        assertEquals(level + 1, SudokuCanvas.levelNumber);
    }

    @Test
    public void test12ContinueRestoresTheSavedGame() throws Exception {
        byte[] puzzle = puzzle(2, 7), solution = solution(2, 7);
        int[] save = new int[84];
        save[0] = 7;
        save[1] = 2;
        save[2] = 1750;
        int last = -1;
        for (int i = 0; i < 81; i++) {
            save[3 + i] = solution[i];
            if (puzzle[i] == 0) {
                last = i;
            }
        }
        save[3 + last] = 0;
        GameUtil.writeRmsInts("shudu_lastProcess", save);
        // a stored score whose second byte has its top bit set, read back whole by the load
        GameUtil.writeRmsInts("shudu_playerSocre", new int[]{8388608});
        toMainMenu();
        choose("接着玩儿");
        waitForScene(19);
        press(FIRE);
        waitForScene(11);
        waitForScene(5);
        assertEquals(7, SudokuCanvas.levelNumber);
        assertEquals(2, SudokuCanvas.stageIndex);
        assertTrue(SudokuCanvas.elapsedSeconds >= 1750);
        int[] cells = savedCells();
        assertArrayEquals(cellsOf(save), cells);
        // late in the time limit, the bonus is its floor of 50
        int before = score();
        moveTo(last % 9, last / 9);
        enter(solution[last]);
        waitForScene(11);
        assertEquals(before + 50, score());
        waitForScene(5);
    }

    @Test
    public void test13PracticeOpensLevelZeroWithTheIntroAndSavesNothing() throws Exception {
        toMainMenu();
        int[] saved = GameUtil.readRmsInts("shudu_lastProcess");
        int[] levels = GameUtil.readRmsInts("shudu_levelInfor");
        int before = score();
        choose("码数字喽");
        waitForScene(7);
        choose("练练手");
        waitForScene(8);
        choose("中级");
        waitForScene(5);
        assertEquals(0, SudokuCanvas.levelNumber);
        assertTrue((Boolean) field(SudokuCanvas.class, "messageShown"));
        assertEquals(GameUtil.wrapText(SudokuTexts.gameIntro[0], '|', 200)[0], textLines()[0]);
        press(FIRE);
        waitFor("the intro to close", () -> !((Boolean) field(SudokuCanvas.class, "messageShown")));
        solve(puzzle(1, 0), solution(1, 0));
        waitForScene(7);
        assertArrayEquals(saved, GameUtil.readRmsInts("shudu_lastProcess"));
        assertArrayEquals(levels, GameUtil.readRmsInts("shudu_levelInfor"));
        assertEquals(before, score());
        press(RIGHT_SOFT);
        waitForScene(4);
    }

    @Test
    public void test14SoundSettingTogglesAndOnlyConfirmingSetsIt() throws Exception {
        choose("响声儿");
        waitForScene(12);
        assertEquals("左右键开启", currentLabel());
        press(LEFT);
        waitFor("the toggle", () -> "左右键关闭".equals(currentLabel()));
        press(RIGHT_SOFT);
        waitForScene(4);
        assertFalse(GameUtil.soundEnabled);
        choose("响声儿");
        waitForScene(12);
        press(RIGHT);
        waitFor("the toggle", () -> "左右键关闭".equals(currentLabel()));
        press(LEFT_SOFT);
        waitForScene(4);
        assertTrue(GameUtil.soundEnabled);
        choose("响声儿");
        waitForScene(12);
        press(LEFT);
        waitFor("the toggle", () -> "左右键开启".equals(currentLabel()));
        press(FIRE);
        waitForScene(4);
        assertFalse(GameUtil.soundEnabled);
    }

    @Test
    public void test15HelpOpensEachPageAndScrollsWithinTheText() throws Exception {
        choose("帮点小忙儿");
        waitForScene(6);
        String[] labels = {"游戏简介", "玩法说明", "积分规则", "按键信息", "关于"};
        int[] pages = {14, 15, 13, 16, 17};
        for (int i = 0; i < labels.length; i++) {
            choose(labels[i]);
            waitForScene(pages[i]);
            String[] lines = GameUtil.wrapText(SudokuTexts.helpEntries[pages[i] - 13], '|', 200);
            assertArrayEquals(lines, textLines());
            press(UP);
            assertEquals(0, field(canvas(), "scrollOffset"));
            int visible = (Integer) field(canvas(), "visibleLineCount");
            for (int down = 0; down < lines.length; down++) {
                press(DOWN);
            }
            assertEquals(Math.max(0, lines.length - visible), field(canvas(), "scrollOffset"));
            press(RIGHT_SOFT);
            waitForScene(6);
        }
        press(RIGHT_SOFT);
        waitForScene(4);
    }

    @Test
    public void test16MyScoreShowsTheStoredScoreAtItsRank() throws Exception {
        choose("我的疯狂指数");
        waitForScene(18);
        int stored = score();
        assertEquals("积分:" + stored, textLines()[0]);
        assertEquals(levelForScore(stored), field(SudokuCanvas.class, "rank"));
        press(RIGHT_SOFT);
        waitForScene(4);
    }

    @Test
    public void test17LevelForScoreFindsTheThresholdBelowTheScore() throws Exception {
        assertEquals(3, levelForScore(1200));
        assertEquals(3, levelForScore(1799));
        assertEquals(SudokuTexts.scoreThresholds.length - 1, levelForScore(99999));
    }

    @Test
    public void test18WrapTextBreaksAtBarsAndWidth() {
        assertArrayEquals(new String[]{"ab", "", "c"}, GameUtil.wrapText("ab||c", '|', 200));
        String text = "每一横行和每一纵行不能有重复数字，每个小9宫格也不能有重复数字。";
        String[] lines = GameUtil.wrapText(text, '|', 60);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(SudokuCanvas.font.stringWidth(lines[i]) <= 60);
            joined.append(lines[i]);
        }
        assertTrue(lines.length > 1);
        assertEquals(text, joined.toString());
        assertArrayEquals(new String[]{""}, GameUtil.wrapText("", '|', 200));
    }

    @Test
    public void test19QuittingInGameReturnsToTheMenuAndInTheMenuEndsTheMidlet() throws Exception {
        startGame("初级");
        toMainMenu();
        MIDlet midlet = access.midlet;
        choose("不想玩啦");
        waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(midlet) == null
                && MainMidlet.instance == null);
    }

    // ---- helpers: input through the host, and what the program keeps

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " in scene " + SudokuCanvas.sceneId);
            }
            Thread.sleep(5);
        }
    }

    /** Waits on into the scene's next frame: the frame that set the scene may still load it. */
    static void waitForScene(int scene) throws Exception {
        waitFor("scene " + scene, () -> SudokuCanvas.sceneId == scene);
        waitFrames(1);
    }

    static void waitFrames(int frames) throws Exception {
        int end = (Integer) field(SudokuCanvas.class, "frameCounter") + frames;
        waitFor(frames + " frames", () -> (Integer) field(SudokuCanvas.class, "frameCounter") >= end);
    }

    /** The game reads a key once a frame (50 ms): it is held about two frames. */
    static void press(int key) throws Exception {
        DisplayAccess display = access.getDisplayAccess();
        display.keyPressed(key);
        Thread.sleep(110);
        display.keyReleased(key);
    }

    static void type(String digits) throws Exception {
        for (int i = 0; i < digits.length(); i++) {
            press(digits.charAt(i));
        }
    }

    static String currentLabel() throws Exception {
        int[] items = (int[]) field(SudokuCanvas.class, "menuItems");
        return SudokuTexts.menuLabels[items[(Integer) field(canvas(), "menuIndex")]];
    }

    static void choose(String label) throws Exception {
        for (int i = 0; i < 8 && !label.equals(currentLabel()); i++) {
            press(DOWN);
        }
        assertEquals(label, currentLabel());
        press(FIRE);
    }

    static void startGame(String difficulty) throws Exception {
        choose("码数字喽");
        waitForScene(7);
        choose("进入游戏");
        waitForScene(9);
        choose(difficulty);
        waitForScene(11);
        waitForScene(5);
    }

    static void toMainMenu() throws Exception {
        press(LEFT_SOFT);
        waitForScene(10);
        choose("不想玩啦");
        waitForScene(4);
    }

    /** Saves through the in-game menu's 保存关卡 and returns the saved cells, row by row. */
    static int[] savedCells() throws Exception {
        press(LEFT_SOFT);
        waitForScene(10);
        choose("保存关卡");
        waitForScene(24);
        int[] cells = cellsOf(GameUtil.readRmsInts("shudu_lastProcess"));
        press(RIGHT_SOFT);
        waitForScene(10);
        press(RIGHT_SOFT);
        waitForScene(5);
        return cells;
    }

    static void waitForRest() throws Exception {
        Object board = board();
        waitFor("the cursor to stop", () -> intField(board, "velX") == 0 && intField(board, "velY") == 0
                && intField(board, "offsetX") == 20 * intField(board, "cursorX")
                && intField(board, "offsetY") == 20 * intField(board, "cursorY"));
    }

    static void moveTo(int x, int y) throws Exception {
        Object board = board();
        for (int i = 0; i < 40; i++) {
            waitForRest();
            int cx = intField(board, "cursorX"), cy = intField(board, "cursorY");
            if (cx == x && cy == y) {
                return;
            }
            press(cx < x ? RIGHT : cx > x ? LEFT : cy < y ? DOWN : UP);
        }
        fail("the cursor did not reach " + x + "," + y);
    }

    /** A digit key; a refused digit flashes for some frames, in which keys are not read. */
    static void enter(int digit) throws Exception {
        press('0' + digit);
        waitFor("the flash to end", () -> intField(board(), "flashTimer") == 0);
    }

    static void solve(byte[] puzzle, byte[] solution) throws Exception {
        for (int y = 0; y < 9; y++) {
            for (int n = 0; n < 9; n++) {
                int x = y % 2 == 0 ? n : 8 - n;
                if (puzzle[y * 9 + x] == 0) {
                    moveTo(x, y);
                    enter(solution[y * 9 + x]);
                }
            }
        }
    }

    static byte[] puzzle(int group, int level) {
        return GameUtil.readResourceBytes("/data/mapData.dat", (level + group * 251) * 162, 81);
    }

    static byte[] solution(int group, int level) {
        return GameUtil.readResourceBytes("/data/mapData.dat", (level + group * 251) * 162 + 81, 81);
    }

    static int firstEmptyWithGivenInRow(byte[] puzzle) {
        for (int i = 0; i < 81; i++) {
            if (puzzle[i] == 0 && givenInRow(puzzle, i / 9) != 0) {
                return i;
            }
        }
        throw new AssertionError("no such cell");
    }

    static int givenInRow(byte[] puzzle, int row) {
        for (int x = 0; x < 9; x++) {
            if (puzzle[row * 9 + x] != 0) {
                return puzzle[row * 9 + x];
            }
        }
        return 0;
    }

    static int firstGiven(byte[] puzzle) {
        int i = 0;
        while (puzzle[i] == 0) {
            i++;
        }
        return i;
    }

    static int[] toInts(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = bytes[i];
        }
        return ints;
    }

    static int[] cellsOf(int[] save) {
        int[] cells = new int[81];
        System.arraycopy(save, 3, cells, 0, 81);
        return cells;
    }

    static int score() {
        int[] stored = GameUtil.readRmsInts("shudu_playerSocre");
        return stored == null ? 0 : stored[0];
    }

    static int levelForScore(int score) throws Exception {
        Method m = SudokuCanvas.class.getDeclaredMethod("levelForScore", int.class);
        m.setAccessible(true);
        return (Integer) m.invoke(null, score);
    }

    static SudokuCanvas canvas() {
        return (SudokuCanvas) access.getDisplayAccess().getCurrent();
    }

    static Object board() throws Exception {
        return field(canvas(), "board");
    }

    static String[] textLines() throws Exception {
        return (String[]) field(SudokuCanvas.class, "textLines");
    }

    /** A private field, read only where nothing else of the program shows it. */
    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    static int intField(Object owner, String name) throws Exception {
        return (Integer) field(owner, name);
    }
}
