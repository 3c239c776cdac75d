/*
 * Runs a Sudoku game on a MIDP canvas in two phases chosen by startupState. In the first phase,
 * the constructor that takes a MIDlet reads a bundled data block and decrypts it with RC4, keyed
 * by a SHA-1 digest. It keeps twenty numbers from the block as strings and shows a splash image
 * while run counts 64 ms frames. Once startupState reaches 1, run becomes the game loop. Each 50
 * ms frame it latches the command stored by keyPressed, keyReleased or pointerPressed, updates the
 * current scene through setScene and loadOrUnloadScene, and repaints. paint draws each scene
 * through the shared screenGraphics, and the game scene passes puzzle logic and drawing to Board.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Almost all state is static and shared by three parties: the thread running run, the event
 * callbacks (keys, pointer, hideNotify) and paint. The scene update block and hideNotify both
 * synchronize on the canvas, while the key and pointer callbacks write pendingCommand without a
 * lock.
 */
public final class SudokuCanvas extends Canvas implements Runnable { // 数独游戏画布类，继承自Canvas和Runnable，负责游戏的所有画面绘制、输入处理和主循环逻辑
    /**
     * initDisplay overwrites both sizes with getWidth and getHeight. Every layout in paint is
     * computed from them, and paint translates the graphics by half of any difference, so the
     * offset is zero when they match the canvas.
     */
    public static int screenWidth = 240; // 屏幕宽度，初始值为240个像素
    public static int screenHeight = 320; // 屏幕高度，初始值为320个像素
    /**
     * Valid scene IDs run from 0 to 26. The value indexes sceneSoftKeys and sceneMenuLevels and
     * selects a branch in both the update switch in run and the switch in paint.
     */
    public static int sceneId = -1; // 当前场景ID，-1表示未初始化的场景
    /**
     * Only setScene writes this, and it never records help scenes 6 and 13 to 17. So the back key
     * in settings, ranking or difficulty scenes returns to the scene before the help pages, not to
     * a help page.
     */
    private static int previousSceneId = -1; // 上一个场景的ID，用于返回操作
    /**
     * Has one row per scene ID from 0 to 26: column 0 is the left soft key and column 1 the right.
     * loadOrUnloadScene passes the row to setButtonIndices on every load, and the value picks both
     * a frame of commandImage and a size row in SudokuTexts.softKeyRegions for touch tests.
     */
    private static byte[][] sceneSoftKeys = { // 每个场景左右软键的图标索引，-1表示不显示
        {-1, -1}, {-1, -1}, {-1, -1}, {0, -1}, {0, -1}, {2, -1},
        {0, 1}, {0, 1}, {0, 1}, {0, 1}, {0, 1}, {-1, -1}, {0, 1},
        {-1, 1}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 1},
        {0, 1}, {0, 1}, {0, 1}, {0, 1}, {0, 1}, {-1, -1}, {4, 5}
    };
    /**
     * In sound scene 12, 0 means the "on" entry and 1 the "off" entry. Left or right flips it, and
     * confirm stores toggleState == 0 into GameUtil.soundEnabled; setScene resets it to 0 on every
     * scene change.
     */
    private int toggleState = 0; // 状态切换标志，用于音乐开关等二元选择功能
    /**
     * This is a position in menuItems, not a label ID. moveMenuCursor wraps it within the list,
     * and setScene saves or restores it per menu level.
     */
    private int menuIndex = 0; // 当前菜单选项的索引，初始值为0
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL); // 游戏使用的字体样式，普通字体和小号
    static {
        // The measured width is discarded; the call only makes the font measure one CJK glyph
        // while the class loads.
        font.stringWidth("\u6d4b"); // 预先测量一个汉字的宽度
    }
    /**
     * Input boxes in scenes 21 and 23 are inputMaxLength times this width. For example, a 6 px
     * digit with a three-digit limit gives an 18 px box.
     */
    private static int digitWidth = font.stringWidth("9"); // 单个数字的宽度，用于布局计算
    private static int lineHeight = font.getHeight(); // 字体行高，用于文本行间距计算
    /**
     * Index of the first text line drawn. The help scenes keep it between 0 and textLines.length -
     * visibleLineCount.
     */
    private int scrollOffset = 0; // 滚动偏移量，用于文本滚动显示
    /**
     * Every text scene shares this array, and each one replaces it with GameUtil.wrapText output
     * when it loads. paint reads textLines.length unconditionally in those scenes, so a scene that
     * draws text must set it during its load step.
     */
    private static String[] textLines = null; // 文本行数组，存储分行后的文字内容
    /**
     * Help and info scenes recompute this as (screenHeight - 42 - 24 - itemHeight) / lineHeight.
     * With a 320 px screen and 13 px lines that is (320 - 83) / 13 = 18 lines.
     */
    private int visibleLineCount = 8; // 可见行数，默认显示8行
    private static int narrowWidth = 120; // 窄文本框的宽度
    private static int wideWidth = 200; // 宽文本框的宽度
    /**
     * Panels are drawn textWidth + 2 pixels wide, plus 7 in the help scenes for the scroll bar.
     * The same value is passed to wrapText, so lines fit the panel they are drawn in.
     */
    private static int textWidth = 200; // 当前文本区域的宽度
    /**
     * run sleeps whatever remains of this budget after each update and repaint, capping the loop
     * at about 20 frames a second. The 30-tick and 60-tick scene timers are counted in these
     * frames.
     */
    private static long frameDelayMillis = 50L; // 帧延迟时间，控制游戏循环的帧率
    /**
     * Set to 0 for practice games and to 1 to 250 otherwise. Scene 23 accepts any typed value
     * below 251, and scene 25 returns to the main menu once the next level would pass 250.
     */
    public static int levelNumber = 0; // 当前关卡编号
    /**
     * Chosen from the four-entry difficulty menu. The game's time limit is 600 * (stageIndex + 1)
     * seconds, so stage 2 allows 1800 seconds.
     */
    public static int stageIndex = 0; // 当前阶段索引
    public static boolean practiceMode = false; // 标记是否为练练手模式，练练手不记录关卡和进度
    /**
     * While this is true, the game scene skips board updates, the second counter stands still,
     * touch input is ignored, and only a confirm or left soft key clears the panel.
     */
    private static boolean messageShown = false; // 标记当前是否显示消息框
    public static final int[] hintCosts = { // 提示花费
        50,
        25,
        10,
        5
    };
    /**
     * Persisted under the "shudu_playerSocre" record as a one-element int array, read in
     * initSaveData and written when a level is cleared.
     */
    private static int playerScore = 0; // 玩家当前总分数
    /**
     * Always recomputed from playerScore with levelForScore. paint splits it into medals of 9, 3
     * and 1, and scene 18 picks a title row from rank / 3.
     */
    private static int rank = 0; // 玩家当前排名/段位
    private static int bonus = 0; // 奖励分数，用于计算通关奖励
    /**
     * Never reset. It drives frame-based animation: the 24-frame scroll of the tiled background,
     * the two-frame loading sprite and one intro sprite layer.
     */
    private static int frameCounter = 0; // 帧计数器，总帧数记录
    /**
     * setScene resets this to 0, and run increments it before the scene update, so a scene's first
     * update sees 1. That is why scene 3 plays its sound when sceneTicks == 1.
     */
    private static int sceneTicks = 0; // 场景内帧计数器，用于场景逻辑同步
    /**
     * Created on the first pass through loading scene 11 and reused for later levels. Game scene 5
     * and in-game menu 10 dereference it without a null check.
     */
    private Board board = null; // 数独棋盘对象，可能为null表示未初始化
    /**
     * Slots 0, 2, 3 and 4 load with scene 3; slot 1 loads for the game and the level-clear scene.
     * Slot 2 supplies the tile for drawTiledBackground.
     */
    public static Image[] guyImages = new Image[5]; // 游戏中角色/图标图片数组，可容纳最多5个图片资源
    private static Image backgroundImage = null; // 开屏图片对象，初始为null
    private static Image numberImage = null; // 数字图片对象，用于在界面上以图片形式显示数字
    private static Image commandImage = null; // 命令图标图片对象，用于显示软键命令按钮
    private static Image logoImage = null; // 游戏主Logo图片对象，初始为null
    private static Image titleImage = null; // 游戏标题图片对象，初始为null
    private static Image introImage = null; // 游戏介绍图片对象，初始为null
    private static Image loadingImage = null; // 加载界面图片对象，初始为null
    public static Image miscImage = null; // 杂项图片对象，用于显示其他图形元素
    private static Image nickNameImage = null; // 玩家称号图片，用于显示玩家称号
    /**
     * Command codes: 0 to 3 are left, right, up and down; 4 is fire; 5 and 6 are the left and
     * right soft keys; 7 is '#'; 8 is '*'; 9 to 18 are digit keys 0 to 9.
     */
    public static int lastKey = -1; // 本帧处理的按键命令，-1表示无按键
    /**
     * Has 27 entries, one per scene. For example, main menu scene 4 is level 0 and help menu 6 is
     * level 1, so entering help saves the main menu position in slot 0.
     */
    private static int[] sceneMenuLevels = {0, 0, 0, 0, 0, -1, 1, 1, 2, 2, 0, -1, 1, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, -1, 0}; // 每个场景所在的菜单层级，-1表示不记忆菜单位置
    private String inputText = ""; // 用于存储玩家输入的文本内容，初始为空字符串
    private int inputMaxLength = 0; // 输入文本的最大允许长度，决定输入框可以容纳的字符数
    /**
     * setScene reads and writes only row 1, indexed by menu level. clearSavedIndices zeroes row 0
     * alongside it.
     */
    private static int[][] savedIndices = new int[][]{new int[5], new int[5]}; // 按菜单层级保存的菜单选中索引
    private static int currentSlot = 0; // 当前场景的菜单层级
    private static int previousSlot = 0; // 上一个场景的菜单层级
    /**
     * Uses the same codes as lastKey. Event callbacks write it, run copies it once per frame, and
     * most scenes reset it with clearCommand after acting on it.
     */
    private static int pendingCommand = -1; // 待处理的命令ID，-1表示无待处理命令
    private static boolean commandLatched = true; // whether the game loop has read the pending command
    private static boolean releaseAfterLatch = false; // the key went up before the loop read it
    private static int leftSoftKey = -1; // 左软键的图标索引，-1表示不显示
    private static int rightSoftKey = -1; // 右软键的图标索引，-1表示不显示
    /**
     * Together with frameEndTime, this gives the length of the previous whole frame, including its
     * sleep, which run subtracts from secondsCountdown.
     */
    private static long frameStartTime = 0L; // 本帧开始处理的时间戳（毫秒），用于帧率控制
    private static long frameEndTime = 0L; // 上一帧结束时的时间戳（毫秒），用于计算帧耗时
    /**
     * Starts at 1000 and loses each frame's length. Whenever it drops below zero, one second
     * passes and 1000 is added back.
     */
    private static long secondsCountdown = 1000L; // 秒计时器，累计扣减毫秒数，每满1000毫秒计一秒
    private static long elapsedMillis = 0L; // 上一帧所用的毫秒时间，用于计算实际帧时间间隔
    /**
     * Capped at 36000, which is ten hours, by the check in run. initSaveData resets it to 0, and
     * that method runs both when a level loads and after a level is cleared.
     */
    public static long elapsedSeconds = 0L; // 游戏进行的总秒数，用于计算得分奖励
    public static boolean paused = false; // 游戏暂停标志，如果为true则游戏计时暂停
    /**
     * The menu strip in titleImage has one 60 x 17 row per label ID, so label k sits at source y
     * 17 * k.
     */
    private static int itemWidth = 60; // 菜单项面板的宽度
    private static int itemHeight = 17; // 单个菜单项面板的高度
    /**
     * Holds label IDs. Each one indexes SudokuTexts.menuLabels and a titleImage row, and each menu
     * scene's switch in run maps the chosen ID to an action. Loading a menu scene replaces the
     * array.
     */
    private static int[] menuItems = new int[1]; // 当前场景的导航菜单项索引数组
    /**
     * Each layer is {inset in pixels, 0xRRGGBB colour}. fillLayeredPanel paints the layers in
     * order, so larger insets come first and smaller ones are drawn over them as inner frames.
     */
    private int[][][] panelBorders; // 面板的多层边框，每层为{外扩像素, 颜色}
    private int[] scrollBarColors; // 滚动条的颜色数组
    /**
     * paint assigns this at its start and sets it to null at its end. Every drawing helper here
     * uses it, so they may only be called from inside paint.
     */
    public static Graphics screenGraphics = null; // 屏幕绘图对象/画布，用于所有游戏绘制操作

    /**
     * initResources fills all 20 entries with the decimal text of 20 big-endian ints taken from
     * the decrypted block. During the splash, paint then passes each entry once through
     * decodeString, and the checkIntegrity methods hash the results.
     */
    private static final String[] decodedStrings = new String[20]; // 静态字符串解码数组，用于存储解密后的字符串资源（大小：20个字符串）
    /**
     * After loading, this holds the encrypted block that decryptResource unpacks. initResources
     * replaces it with the decrypted bytes, reads the first 80 bytes as numbers and the rest as an
     * image, and then drops the array.
     */
    private static byte[] resourceData = new byte[1083]; // 资源数据存储数组，用于加载和缓存游戏资源（大小：1083字节）
    static {
        // 从资源文件读取加密数据
        try {
            // Looks the resource up through String's class, which resolves absolute paths from the
            // root of the application JAR. Any failure, including a missing resource, is swallowed
            // and leaves the array zero-filled, so decryptResource later rejects it because its
            // first byte does not equal headerTag.
            InputStream in = "".getClass().getResourceAsStream("/_bb");
            in.read(resourceData);
            in.close();
        } catch (Exception ignored) {
        }
    }
    /**
     * Counts how many decodedStrings entries paint has passed through decodeString. It stops at
     * 20, so the entries are decoded over the first twenty splash repaints.
     */
    private int decodeCount = 0; // 已解码字符串的计数器，用于跟踪解码进度，初始值为0
    /**
     * The second constructor sets 64 ms per splash frame and a 2048 ms total, so the splash ends
     * after 2048 / 64 = 32 visible frames.
     */
    private int frameInterval; // 每帧间隔的毫秒数，用于控制启动画面刷新率
    private long totalDuration; // 启动画面持续时长（毫秒）
    /**
     * Grows by frameInterval for each visible splash frame, not by measured time, so it ends at
     * exactly 2048. The checkIntegrity methods subtract this value.
     */
    private static long elapsedTime; // 总经过时间累计器，用于记录游戏启动期间的总耗时
    /**
     * 0 while the splash runs and 1 after advanceStartup; hideNotify raises 1 to 2. While it is
     * below 1, getTimeMillis returns 0, openResource and getCurrentDisplayable return null, and
     * run and paint take their splash branches.
     */
    private static int startupState = 0; // 游戏启动状态标志，用于初始化流程控制
    private static MIDlet midlet; // MIDlet实例对象，用于管理J2ME应用的生命周期和资源
    private Image splashImage; // 游戏启动画面（Splash Screen）图片，在游戏初始化时显示
    /**
     * decryptResource rejects any block whose first byte differs from this tag.
     */
    private byte headerTag = 2; // 资源文件的头部标签字节，用于验证数据有效性（值：2）
    private final byte[] rc4State = new byte[256]; // RC4加密算法的S盒状态数组，256字节用于流密码生成
    private int rc4I; // RC4加密算法的第一个索引指针，用于跟踪加密过程
    private int rc4J; // RC4加密算法的第二个索引指针，用于跟踪加密过程
    private int hashWord0; // SHA-1哈希状态字0
    private int hashWord1; // SHA-1哈希状态字1
    private int hashWord2; // SHA-1哈希状态字2
    private int hashWord3; // SHA-1哈希状态字3
    private int hashWord4; // SHA-1哈希状态字4
    /**
     * Despite the name, this counts bits: shaTransform adds 512 per 64-byte block and shaFinish
     * adds 8 per byte still buffered.
     */
    private long hashByteCount; // SHA-1哈希算法已处理的位数，用于生成最终哈希值
    private int hashBufferLength; // SHA-1哈希算法中当前缓冲区的长度（用于增量哈希更新）
    private byte[] hashBuffer; // SHA-1哈希算法的数据缓冲区，存储未处理完的输入数据
    private int[] hashSchedule; // SHA-1哈希算法的消息调度表，用于扩展和处理512位分组
    /**
     * The checkIntegrity methods compare these against hashString of a decoded entry minus
     * elapsedTime. Within this class, only entries 5, 6 and 16 are read.
     */
    private static int checkValue0 = -746064438; // 完整性校验值0
    private static long checkValue1 = 1955452754L; // 完整性校验值1
    private static int checkValue2 = -1938690742; // 完整性校验值2
    private static long checkValue3 = 1788025160L; // 完整性校验值3
    private static int checkValue4 = 1788025160; // 完整性校验值4
    private static long checkValue5 = 1319798952L; // 完整性校验值5
    private static int checkValue6 = -150754113; // 完整性校验值6
    private static long checkValue7 = -624049017L; // 完整性校验值7
    private static int checkValue8 = -93731927; // 完整性校验值8
    private static long checkValue9 = 19526L; // 完整性校验值9
    private static int checkValue10 = 911820069; // 完整性校验值10
    private static long checkValue11 = -746064438L; // 完整性校验值11
    private static int checkValue12 = -1620181059; // 完整性校验值12
    private static long checkValue13 = -664336614L; // 完整性校验值13
    private static int checkValue14 = 1402502940; // 完整性校验值14
    private static long checkValue15 = -126577053L; // 完整性校验值15
    private static int checkValue16 = -531976851; // 完整性校验值16
    private static long checkValue17 = -664336614L; // 完整性校验值17
    private static int checkValue18 = 466154551; // 完整性校验值18
    private static long checkValue19 = 163930757L; // 完整性校验值19

    // 构造函数，创建游戏画布实例并初始化面板配色和显示
    public SudokuCanvas(MainMidlet midlet) {
        // Row 0 has five layers, insets 9 down to 1, and frames text panels through drawPanel. Row
        // 1 has four layers, insets 3 down to 0, and frames the digit input box in scenes 21 and
        // 23.
        this.panelBorders = new int[][][]{
            {{9, 12560009}, {8, 10059874}, {6, 14339001}, {3, 16777215}, {1, 15457482}},
            {{3, 12560009}, {2, 5325617}, {1, 12560009}, {0, 16777215}}
        };
        // Colours in order: the bar background, the track, the arrows and inner track, and the
        // thumb, as used by the help scenes' scroll bar in paint.
        this.scrollBarColors = new int[]{12560009, 10059874, 14339001, 12429455};
        try {
            // Any exception here is printed and swallowed, so the canvas is still constructed even
            // if the size or save data could not be read.
            initDisplay(); // 初始化显示和基本环境
        } catch (Exception e) {
            e.printStackTrace(); // 如果初始化过程中出现异常，则打印堆栈跟踪信息
        }
    }

    // 初始化显示和基本环境，设置全屏并加载资源
    private void initDisplay() {
        // Full-screen mode is entered before the size is read, so the width and height recorded
        // below describe the whole display rather than an area that leaves room for a title or
        // command bar.
        this.setFullScreenMode(true); // 设置窗口为全屏模式
        screenWidth = this.getWidth(); // 获取屏幕宽度
        screenHeight = this.getHeight(); // 获取屏幕高度
        System.out.println("SCREEN_WIDTH:" + screenWidth); // 调试输出屏幕宽度
        System.out.println("SCREEN_HEIGHT:" + screenHeight); // 调试输出屏幕高度
        if (miscImage == null) {
            miscImage = GameUtil.loadImage("/misc.png"); // 加载杂项图片资源
        }
        // Reloads the score and rank, so a canvas created later still starts from the persisted
        // totals.
        this.initSaveData(); // 初始化保存数据，加载玩家积分和等级
    }

    private void initSaveData() { // 从RMS中读取玩家积分，更新等级并重置游戏时间
        int[] saved;
        // When the record is missing, readRmsInts yields null and the score falls back to 0 below.
        if ((saved = GameUtil.readRmsInts("shudu_playerSocre")) != null) { // 读取保存的玩家积分
            playerScore = saved[0]; // 设置玩家积分
        } else {
            playerScore = 0; // 默认积分为0
        }
        rank = this.levelForScore(playerScore); // 根据积分计算玩家等级
        // Zeroing the clock here means each level, whether loaded in scene 11 or started after
        // clearing one in scene 25, times from 0.
        elapsedSeconds = 0L; // 初始化游戏时间为0秒
    }

    private void moveMenuCursor() { // 移动菜单光标，处理上下方向键事件并更新选中索引
        int previous = this.menuIndex; // 保存当前选中索引
        // Only up (2) and down (3) move the cursor; any other command leaves the index as it is.
        if (lastKey == 2) { // 按下上方向键
            --this.menuIndex; // 选中索引减1
        } else if (lastKey == 3) { // 按下下方向键
            ++this.menuIndex; // 选中索引加1
        }
        // Adding the length before % keeps the result non-negative, because Java's % takes the
        // sign of the dividend. With 6 items, moving up from 0 gives (-1 + 6) % 6 = 5, so the
        // cursor wraps to the last entry.
        this.menuIndex = (this.menuIndex + menuItems.length) % menuItems.length; // 确保选中索引在菜单范围内
        if (previous != this.menuIndex) { // 如果选中索引发生变化
            GameUtil.playSound(0, 1); // 播放音效
        }
    }

    private void drawMenuScene() { // 绘制菜单场景，包括背景、Logo、主角和菜单文字
        this.drawBackground(); // 绘制背景图片
        GameUtil.drawImageAt(logoImage, (screenWidth - logoImage.getWidth()) / 2, 20, 0); // 绘制Logo
        // The menu rows appear only once the sprite's animation on layer 0 has finished, so the
        // character's entrance plays before the choices show.
        NpcSprite.drawNpc(screenWidth / 2, 197); // 绘制主角
        if (NpcSprite.isAtEnd(0)) { // 如果主角动画播放完毕
            int m = (screenWidth - itemWidth) / 2; // 计算绘制菜单图的横坐标
            // Centres the list in a 94 px band starting at y 150. For 5 items, 150 + (94 - 85) / 2
            // = 154.
            int n = 150 + (94 - itemHeight * menuItems.length) / 2; // 计算绘制菜单图的纵坐标
            int k; // 循环变量
            for (k = 0; k < menuItems.length; ++k) { // 遍历菜单项
                GameUtil.drawImage(screenGraphics, titleImage, m, n + k * itemHeight, 0, itemHeight * menuItems[k], itemWidth, itemHeight, 0); // 绘制菜单图片
            }
            // The selection arrow is a 17 x 15 frame at (37, 37) in commandImage, drawn 18 px left
            // of the row for the current menuIndex.
            GameUtil.drawImage(screenGraphics, commandImage, m - 18, n + this.menuIndex * itemHeight, 37, 37, 17, 15, 0); // 绘制选中图
        }
        this.drawMenuTitle(); // 绘制菜单标题
    }

    /**
     * Used when the player leaves a game for the main menu, and by setScene whenever menu levels
     * cannot be compared, so old positions are never restored into an unrelated menu.
     */
    private void clearSavedIndices() { // 清除保存的菜单选中索引
        for (int m = 0; m < savedIndices[1].length; ++m) { // 遍历各菜单层级
            savedIndices[1][m] = 0;
            savedIndices[0][m] = 0;
        }
        this.menuIndex = 0; // 将菜单选项索引设为0
    }

    /**
     * Changing to the current scene does nothing except the final range check. Otherwise it saves
     * or restores menu positions, resets the per-scene counters, updates previousSceneId, unloads
     * the old scene and loads the new one. Example: main menu (level 0) at index 3 into help
     * (level 1) stores 3 in slot 0 and starts at 0; going back clears slot 1 and restores index 3.
     */
    private void setScene(int m) { // 设置场景方法
        if (m != sceneId) { // 如果新场景ID与当前场景ID不同
            previousSlot = currentSlot; // 记录上一个场景的菜单层级
            // When either level is -1 (the game, loading and level-clear scenes), or both levels
            // are equal, the else branch below forgets all saved positions.
            if ((currentSlot = sceneMenuLevels[m]) >= 0 && previousSlot >= 0 && currentSlot != previousSlot) { // 如果两个场景都记忆菜单位置且层级不同
                if (currentSlot > previousSlot) { // 进入更深一层菜单
                    savedIndices[1][previousSlot] = this.menuIndex; // 保存上一个场景的菜单索引
                    this.menuIndex = 0; // 重置菜单索引为0
                } else if (currentSlot < previousSlot) { // 返回上一层菜单
                    savedIndices[1][previousSlot] = 0; // 清除上一个场景的菜单索引
                    this.menuIndex = savedIndices[1][currentSlot]; // 恢复当前场景的菜单索引
                }
            } else {
                this.clearSavedIndices(); // 否则清除保存的菜单索引
            }
            toggleState = 0; // 重置开关选择状态
            sceneTicks = 0; // 设置当前场景帧数为0
            this.scrollOffset = 0; // 设置滚动偏移为0
            // Help scenes are skipped so that pressing back in a scene reached from help leads to
            // the scene before help, not into the help pages.
            if (sceneId != 6 && (sceneId < 13 || sceneId > 17)) { // 帮助场景不作为返回场景
                previousSceneId = sceneId; // 保存当前场景为返回场景
            }
            sceneId = m; // 设置新场景ID
            // Unloading runs before loading because both steps can assign the same static image.
            // For example, going from scene 0 to scene 1 nulls backgroundImage first and then
            // loads the new one; in the other order the new image would be released. The scene
            // unloaded is previousSceneId, which is the scene just left except when leaving help.
            loadOrUnloadScene(previousSceneId, false); // 卸载前一个场景的资源
            this.loadOrUnloadScene(sceneId, true); // 加载当前场景的资源
        }
        // The new scene may have replaced menuItems with a shorter list, for example when
        // restoring index 4 into a three-item menu.
        if (this.menuIndex >= menuItems.length) { // 如果菜单索引超出范围
            this.menuIndex = 0; // 重置菜单索引为0
        }
    }

    /**
     * The left and right soft-key icons come from sceneSoftKeys on every load. Individual cases may
     * then override them, for example by hiding the left key when no saved progress exists.
     */
    private void loadOrUnloadScene(int sceneIndex, boolean load) { // 加载或卸载场景资源
        // previousSceneId is -1 on the very first setScene call, so there is nothing to unload
        // then.
        if (sceneIndex < 0) {
            return;
        }
        if (load) { // 如果是加载场景资源
            // The table defaults go in first so that individual cases below can override them, as
            // scenes 5, 11, 19 and 25 do.
            setButtonIndices(sceneSoftKeys[sceneIndex][0], sceneSoftKeys[sceneIndex][1]); // 设置按钮索引
        }
        switch (sceneIndex) { // 根据场景类型加载或卸载资源
            case 0: // 场景0：游戏开屏
                if (load) {
                    backgroundImage = GameUtil.loadImage("/cmcc.png"); // 加载开屏图片
                } else {
                    backgroundImage = null;
                    System.gc(); // 释放内存
                }
                break;
            case 1: // 场景1：运营商定制
                if (load) {
                    backgroundImage = GameUtil.loadImage("/mbox.png"); // 加载运营商定制图片
                } else {
                    backgroundImage = null;
                    System.gc(); // 释放内存
                }
                break;
            case 2: // 场景2：游戏标题
                if (load) {
                    backgroundImage = GameUtil.loadImage("/logo.png"); // 加载游戏Logo图片
                    commandImage = GameUtil.loadImage("/gameCommand.png"); // 加载命令图片
                } else {
                    backgroundImage = null;
                    System.gc(); // 释放内存
                }
                break;
            case 3: // 场景3：主角入场
                if (load) {
                    NpcSprite.setAnimation(15, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    for (int index = 0; index < guyImages.length; ++index) {
                        guyImages[index] = null; // 清空角色图片数组
                        // Slot 1 is skipped here and loaded only by the game and level-clear
                        // scenes, and the game-scene unload leaves it loaded. Scene 3's unload
                        // below frees slots 3 and 4 but keeps slots 0 and 2; slot 2 supplies the
                        // tile for drawTiledBackground.
                        if (index != 1) {
                            guyImages[index] = GameUtil.loadImage("/coolGuy" + index + ".png"); // 加载角色图片
                        }
                    }
                } else {
                    guyImages[4] = null; // 卸载角色图片
                    guyImages[3] = null;
                    System.gc(); // 释放内存
                }
                break;
            case 4: // 场景4：游戏主菜单
                if (load) {
                    NpcSprite.setAnimation(0, 0); // 设置NPC动画
                    NpcSprite.seekLastFrame(0); // 跳到最后一帧
                    if (introImage == null) {
                        introImage = GameUtil.loadImage("/showIntro.png"); // 加载介绍图片
                    }
                    if (numberImage == null) {
                        numberImage = GameUtil.loadImage("/menu_num.png"); // 加载数字图片
                    }
                    if (logoImage == null) {
                        logoImage = GameUtil.loadImage("/menu_logo.png"); // 加载Logo图片
                    }
                    if (titleImage == null) {
                        titleImage = GameUtil.loadImage("/menu_title.png"); // 加载标题图片
                    }
                    // Each value is a label ID that run's scene-4 switch maps to an action. For
                    // example, 0 leads to mode selection and 8 quits.
                    menuItems = new int[]{0, 1, 4, 2, 3, 8}; // 设置菜单项
                }
                break;
            case 5: // 场景5：游戏界面
                if (load) {
                    textWidth = wideWidth; // 设置文本宽度
                    // Practice games set messageShown before loading, so the intro panel opens
                    // with only a confirm key. Otherwise textLines keeps whatever the previous
                    // scene left.
                    if (messageShown) { // 如果消息显示
                        textLines = GameUtil.wrapText(SudokuTexts.gameIntro[0], '|', textWidth); // 设置游戏介绍文字
                        setButtonIndices(0, -1); // 设置按钮索引
                    }
                    if (guyImages[1] == null) {
                        guyImages[1] = GameUtil.loadImage("/coolGuy1.png"); // 加载角色图片
                    }
                    NpcSprite.frameSpeed = 4; // 设置NPC帧速度
                    // Passing the board's own group back re-applies its animation after returning
                    // from another scene that changed the sprite's animation.
                    board.setAnimGroup(board.animGroup); // 恢复棋盘的NPC动画分组
                    if (textLines != null) {
                        // The message panel in paint uses textLines.length directly, so this keeps
                        // the visible-line count in step with the current text.
                        visibleLineCount = textLines.length; // 设置可见行数为文本行数
                    }
                    scrollOffset = 0; // 设置滚动偏移为0
                } else {
                    System.gc(); // 释放内存
                    NpcSprite.frameSpeed = 1; // 设置NPC帧速度为1
                }
                break;
            case 6: // 场景6：游戏帮助
                if (load) {
                    menuItems = new int[]{13, 14, 26, 15, 16}; // 设置帮助菜单项
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                }
                break;
            case 7: // 场景7：选择模式
                if (load) {
                    menuItems = new int[]{10, 9}; // 设置模式选择菜单
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                }
                break;
            case 8: // 场景8、9：选择难度
            case 9:
                if (load) {
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    menuItems = new int[]{17, 18, 19, 20}; // 设置难度选择菜单
                }
                break;
            case 19: // 场景19：继续游戏
                if (load) {
                    textWidth = narrowWidth; // 设置文本宽度
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    // The left (confirm) icon is shown only when saved progress exists. The update
                    // for scene 19 checks the same record again before acting on a confirm.
                    if (GameUtil.rmsExists("shudu_lastProcess")) { // 如果存在上次的游戏进度
                        textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[11], '|', textWidth); // 设置提示文字
                        setButtonIndices(0, 1); // 设置按钮索引
                    } else {
                        textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[3], '|', textWidth); // 设置提示文字
                        setButtonIndices(-1, 1); // 设置按钮索引
                    }
                }
                break;
            case 10: // 场景10：游戏菜单
                if (load) {
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    // Practice games offer no save or level-entry items, because they keep no
                    // progress.
                    if (practiceMode) {
                        menuItems = new int[]{2, 3, 8}; // 设置游戏菜单项
                    } else {
                        menuItems = new int[]{24, 2, 3, 25, 8}; // 设置游戏菜单项
                    }
                }
                break;
            case 11: // 场景11：加载界面
                if (load) {
                    GameUtil.stopSound(); // 停止声音
                    setButtonIndices(-1, -1); // 设置按钮索引
                    if (loadingImage == null) {
                        loadingImage = GameUtil.loadImage("/loading.png"); // 加载进度图片
                    }
                    textWidth = wideWidth; // 设置文本宽度
                    // Joins the next tip and the time-limit text for the chosen stage with '|' so
                    // that wrapText breaks between them. paint draws the last wrapped line in red.
                    textLines = GameUtil.wrapText(SudokuTexts.tipTexts[SudokuTexts.tipIndex] + "|" + SudokuTexts.timeLimitTexts[stageIndex], '|', textWidth); // 设置提示文字
                    // Increments first, then wraps. With 3 tips, index 2 becomes 3 % 3 = 0, so
                    // each load shows the next tip in turn.
                    SudokuTexts.tipIndex = ++SudokuTexts.tipIndex % SudokuTexts.tipTexts.length; // 切换到下一条提示
                } else {
                    loadingImage = null;
                    System.gc(); // 释放内存
                }
                break;
            case 12: // 场景12：音乐设置
                if (load) {
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    // The single entry shows label 11 or 12 depending on the current setting.
                    // toggleState starts at 1 when sound is off, so left or right then flips to
                    // the other label.
                    menuItems = new int[]{GameUtil.soundEnabled ? 11 : 12}; // 设置音乐设置菜单项
                    if (!GameUtil.soundEnabled) {
                        toggleState = 1; // 声音关闭时选中关闭项
                    }
                }
                break;
            case 13: // 场景13-17：帮助内容
            case 14:
            case 15:
            case 16:
            case 17:
                if (load) {
                    scrollOffset = 0; // 设置滚动偏移为0
                    textWidth = wideWidth; // 设置文本宽度
                    // Scenes 13 to 17 map to help entries 0 to 4 by subtracting 13.
                    textLines = GameUtil.wrapText(SudokuTexts.helpEntries[sceneIndex - 13], '|', textWidth); // 设置帮助文字
                    visibleLineCount = (screenHeight - 42 - 24 - itemHeight) / lineHeight; // 设置可见行数
                }
                break;
            case 18: // 场景18：积分排行
                if (load) {
                    if (miscImage == null) {
                        miscImage = GameUtil.loadImage("/misc.png"); // 加载杂项图片
                    }
                    if (nickNameImage == null) {
                        nickNameImage = GameUtil.loadImage("/nickName.png"); // 加载称号图片
                    }
                    textLines = new String[]{"积分:" + playerScore}; // 设置积分文字
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                } else {
                    nickNameImage = null;
                    System.gc(); // 释放内存
                }
                break;
            case 20: // 场景20：文字信息
                if (load) {
                    textWidth = wideWidth; // 设置文本宽度
                    textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[1], '|', textWidth); // 设置文字
                    visibleLineCount = (screenHeight - 42 - 24 - itemHeight) / lineHeight; // 设置可见行数
                }
                break;
            case 21: // 场景21：数字输入（最多11位）
                if (load) {
                    inputMaxLength = 11; // 设置输入最大长度
                    inputText = ""; // 设置输入文本
                    textWidth = wideWidth; // 设置文本宽度
                    textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[0], '|', textWidth); // 设置提示文字
                }
                break;
            case 23: // 场景23：输入关卡号
                if (load) {
                    inputMaxLength = 3; // 设置输入最大长度
                    inputText = ""; // 设置输入文本
                    textWidth = wideWidth; // 设置文本宽度
                    textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[5], '|', textWidth); // 设置提示文字
                }
                break;
            case 24: // 场景24：保存进度提示
                if (load) {
                    textWidth = narrowWidth; // 设置文本宽度
                    NpcSprite.setAnimation(1, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    textWidth = wideWidth; // 设置文本宽度
                    textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[4], '|', textWidth); // 设置提示文字
                }
                break;
            case 25: // 场景25：过关动画
                if (load) {
                    // The level-clear animation plays one sprite frame per update, and the
                    // scene-25 update waits for it to reach its end.
                    NpcSprite.frameSpeed = 1; // 设置NPC帧速度
                    if (guyImages[1] == null) {
                        guyImages[1] = GameUtil.loadImage("/coolGuy1.png"); // 加载角色图片
                    }
                    NpcSprite.setAnimation(16, 0); // 设置NPC动画
                    NpcSprite.resetFrame(0); // 重置NPC帧
                    setButtonIndices(0, -1); // 设置按钮索引
                } else {
                    NpcSprite.frameSpeed = 1; // 设置NPC帧速度
                    guyImages[1] = null;
                    System.gc(); // 释放内存
                }
                break;
            case 26: // 场景26：声音开关询问
                break;
        }
    }

    public final void keyPressed(int keyCode) { // 处理按键事件
        System.out.println(keyCode); // 打印按键代码
        // A new press starts unlatched, and any release recorded for the previous press is
        // discarded, so keyReleased and run treat this press on its own.
        commandLatched = false;
        releaseAfterLatch = false;
        // 处理软键
        if (Math.abs(keyCode) == 6) { // 按下左侧软键
            pendingCommand = 5;
        } else if (Math.abs(keyCode) == 7) { // 按下右侧软键
            pendingCommand = 6;
        } else {
            switch (keyCode) { // 处理其他按键
                case Canvas.KEY_POUND:
                    pendingCommand = 7;
                    break;
                case Canvas.KEY_STAR:
                    pendingCommand = 8;
                    break;
                case Canvas.KEY_NUM0:
                    pendingCommand = 9;
                    break;
                case Canvas.KEY_NUM1:
                    pendingCommand = 10;
                    break;
                case Canvas.KEY_NUM2:
                    pendingCommand = 11;
                    break;
                case Canvas.KEY_NUM3:
                    pendingCommand = 12;
                    break;
                case Canvas.KEY_NUM4:
                    pendingCommand = 13;
                    break;
                case Canvas.KEY_NUM5:
                    pendingCommand = 14;
                    break;
                case Canvas.KEY_NUM6:
                    pendingCommand = 15;
                    break;
                case Canvas.KEY_NUM7:
                    pendingCommand = 16;
                    break;
                case Canvas.KEY_NUM8:
                    pendingCommand = 17;
                    break;
                case Canvas.KEY_NUM9:
                    pendingCommand = 18;
                    break;
                default:
                    pendingCommand = -1;
            }
        }
        // 处理方向键
        int gameAction = this.getGameAction(keyCode);
        // Game actions are consulted only when no direct mapping exists. A digit key that the
        // device also maps to a direction, such as 2 for up, therefore stays a digit command. Fire
        // maps to 4 without returning, which changes nothing because the method ends there.
        if(pendingCommand==-1){
            switch (gameAction) {
                case Canvas.LEFT:
                    pendingCommand = 0; // 左方向键
                    return;
                case Canvas.UP:
                    pendingCommand = 2; // 上方向键
                    return;
                case Canvas.RIGHT:
                    pendingCommand = 1; // 右方向键
                    return;
                case Canvas.DOWN:
                    pendingCommand = 3; // 下方向键
                    return;
                case Canvas.FIRE:
                    pendingCommand = 4; // 确认键
            }
        }

    }

    /**
     * If run has already copied the press into lastKey, the command is cleared now. Otherwise the
     * release is remembered, so a tap shorter than one frame is still delivered once and cleared
     * right after that frame latches it.
     */
    public final void keyReleased(int keyCode) { // 处理按键释放事件
        // A press that is released before a frame has latched it is cleared after that frame's
        // latch.
        if (commandLatched) {
            pendingCommand = -1;
        } else {
            releaseAfterLatch = true;
        }
    }

    /**
     * Pointer hits set pendingCommand to the same codes the keys produce, so every scene handles
     * touch and keys through one path. A later test overwrites an earlier one when the regions
     * overlap.
     */
    public final void pointerPressed(int x, int y) { // 处理触屏按下事件
        int width; // 软键图标宽度
        int height; // 软键图标高度
        if (leftSoftKey != -1) { // 如果左软键存在
            width = SudokuTexts.softKeyRegions[leftSoftKey][2]; // 获取左软键的宽度
            height = SudokuTexts.softKeyRegions[leftSoftKey][3]; // 获取左软键的高度
            int top = screenHeight - height; // 计算左软键的位置
            // The left soft-key hit box is the icon size taken from softKeyRegions, anchored at
            // the bottom-left corner.
            if (x > 0 && x < 0 + width && y > top && y < top + height) { // 如果触点在左软键内
                pendingCommand = 5; // 设置待执行的命令为5
            }
        }
        if (rightSoftKey != -1) { // 如果右软键存在
            width = SudokuTexts.softKeyRegions[rightSoftKey][2]; // 获取右软键的宽度
            height = SudokuTexts.softKeyRegions[rightSoftKey][3]; // 获取右软键的高度
            int left = screenWidth - width; // 计算右软键的位置
            int top = screenHeight - height; // 计算右软键的位置
            if (x > left && x < left + width && y > top && y < top + height) { // 如果触点在右软键内
                pendingCommand = 6; // 设置待执行的命令为6
            }
        }
        if (sceneId == 5) { // 如果当前场景是游戏场景
            if (messageShown) { // 如果消息显示
                return; // 直接返回
            }
            if (x > 16 && x < 150 && y > 272 && y < 293) { // 如果触点在数字键盘区域内
                // Nine 15 px cells starting at x 16 map to commands 10 to 18, the codes for digits
                // 1 to 9. For example, x = 50 gives (50 - 16) / 15 = 2, so command 12, the digit
                // 3.
                pendingCommand = 10 + (x - 16) / 15; // 设置待执行的命令为数字键1-9
            }
            // An 18 px square centred at the bottom edge sends command 9, the code of digit key 0.
            int left = (screenWidth - 18) / 2; // 计算删除按钮的位置
            int top = screenHeight - 19; // 计算删除按钮的位置
            if (x > left && x < left + 18 && y > top && y < top + 18) { // 如果触点在删除按钮内
                pendingCommand = 9; // 设置待执行的命令为删除
            }
            if (x > 0 && x < 20 && y > 0 && y < 20) { // 如果触点在左上角
                board.solved = true; // 直接标记棋盘已完成
            }
        } else if (sceneId == 23 || sceneId == 21) { // 如果当前场景是输入文本场景
            if (x > 75 && x < 165 && y > 272 && y < 293) { // 第一排数字键0-5
                // The first row's six 15 px cells map to commands 9 to 14, digits 0 to 5. For
                // example, x = 110 gives 9 + 35 / 15 = 11, digit 2.
                pendingCommand = 9 + (x - 75) / 15;
            }
            if (x > 75 && x < 135 && y > 294 && y < 315) { // 第二排数字键6-9
                // The second row's four cells map to commands 15 to 18, digits 6 to 9.
                pendingCommand = 15 + (x - 75) / 15;
            }
            if (x > 138 && x < 160 && y > 297 && y < 312) { // 退格键
                // Command 8 is the same code as the '*' key, which scene 23 treats as backspace.
                pendingCommand = 8;
            }
        }
    }

    public final void pointerReleased(int x, int y) { // 处理触屏释放事件
    }

    /**
     * An index of -1 hides that key. drawSoftKeys skips it, and pointerPressed then ignores that
     * corner.
     */
    private static void setButtonIndices(int left, int right) { // 设置左右软键图标索引
        rightSoftKey = right;
        leftSoftKey = left;
    }

    public static void clearCommand() { // 清除待执行的命令
        pendingCommand = -1;
    }

    private static void drawSoftKeys() { // 绘制软键
        if (leftSoftKey != -1) { // 如果左软键存在
            // Icons are anchored 3 px inside the bottom corners. The index selects a frame of
            // commandImage through GameUtil.drawImageAnchored.
            GameUtil.drawImageAnchored(commandImage, 3, screenHeight - 3, leftSoftKey, Graphics.LEFT | Graphics.BOTTOM); // 绘制左软键
        }
        if (rightSoftKey != -1) { // 如果右软键存在
            GameUtil.drawImageAnchored(commandImage, screenWidth - 3, screenHeight - 3, rightSoftKey, Graphics.RIGHT | Graphics.BOTTOM); // 绘制右软键
        }
    }

    /**
     * One method serves both phases. With startupState below 1 it runs the splash and returns
     * after handing control back to the MIDlet. A later call, made once startupState is at least
     * 1, runs the game loop until an exception ends it.
     */
    public final void run() { // 线程主循环
        if (startupState < 1) { // 启动画面阶段
            // elapsedTime only grows while the canvas is shown, so the splash waits out time spent
            // hidden rather than ending unseen.
            while (elapsedTime < totalDuration) { // 在启动画面时长内循环
                if (isShown()) { // 画布可见时
                    long startMillis = System.currentTimeMillis(); // 获取当前时间
                    this.splashUpdate(); // 更新帧
                    this.repaint(); // 重新绘制
                    this.serviceRepaints(); // 服务重新绘制
                    int spent; // 本帧耗时
                    // Both branches add one fixed interval, so the splash length is counted in
                    // frames, 32 of them, no matter how long each frame really took.
                    if ((spent = (int) (System.currentTimeMillis() - startMillis)) < frameInterval) { // 如果耗时小于帧间隔
                        try {
                            Thread.sleep((long) (frameInterval - spent)); // 睡眠剩余时间
                        } catch (Exception ignored) {
                        }
                        elapsedTime += (long) frameInterval; // 增加总时间
                    } else {
                        elapsedTime += (long) frameInterval; // 增加总时间
                    }
                }
            }
            // Raising the state to 1 before finishStartup means the next pass through run, paint
            // and the resource helpers takes the game paths.
            this.advanceStartup(); // 增加启动状态
            try {
                this.finishStartup(); // 完成启动
            } catch (Exception ignored) {
            }
            return;
        }
        // Loads the shared save data before initDisplay reads the score through initSaveData.
        GameUtil.initSaveData(); // 初始化保存数据
        this.initDisplay();
        setScene(0);
        try {
            while (true) {
                // The previous frame's start-to-end time, sleep included, becomes this frame's
                // elapsed time. On the first frame both stamps are 0, so it is 0.
                elapsedMillis = frameEndTime - frameStartTime;
                frameStartTime = System.currentTimeMillis();
                // With 50 ms frames, the countdown falls from 1000 to -50 after 21 frames. One
                // second is counted and it becomes 950, so the remainder carries into the next
                // second.
                if ((secondsCountdown -= elapsedMillis) < 0L) { // 如果倒计时时间小于0
                    // The clock runs only during an active game with no message shown and no
                    // pause, and it stops at 36000 seconds.
                    if (sceneId == 5 && !messageShown && !paused && elapsedSeconds < 36000L) { // 如果当前场景是游戏场景
                        ++elapsedSeconds; // 增加游戏时间
                    }
                    // A single frame longer than a second would leave the countdown negative even
                    // after adding 1000, so it restarts at a full second instead of counting
                    // several seconds at once.
                    if ((secondsCountdown += 1000L) < 0L) { // 如果倒计时时间小于0
                        secondsCountdown = 1000L; // 重置倒计时时间
                    }
                }
                ++sceneTicks;
                ++frameCounter;
                // The key is latched once per frame. Most scenes clear the pending command after
                // handling it, so a held key fires only once, although keyReleased also clears it.
                // The frame's update holds the canvas lock, so hideNotify can't change the scene
                // in the middle of it.
                synchronized (this) {
                // The command is read once per frame. Every scene then sees the same lastKey, even
                // if a key event arrives during the update.
                lastKey = pendingCommand;
                commandLatched = true;
                // The key went up before this latch. Its command still reaches this frame through
                // lastKey, but it must not repeat in the next one.
                if (releaseAfterLatch) {
                    releaseAfterLatch = false;
                    clearCommand();
                }
                switch (sceneId) {
                    case 0:
                        // After 30 ticks, about 1.5 seconds at 50 ms per frame, the splash logos
                        // advance: scene 0 to 1, then 2, then the sound question in scene 26.
                        if (sceneTicks >= 30) {
                            this.setScene(1);
                        }
                        clearCommand();
                        break;
                    case 1:
                        if (sceneTicks >= 30) {
                            this.setScene(2);
                        }
                        clearCommand();
                        break;
                    case 2:
                        if (sceneTicks >= 30) {
                            this.setScene(26);
                        }
                        clearCommand();
                        break;
                    case 3:
                        if (sceneTicks == 1) {
                            GameUtil.playSound(1, 1);
                        }
                        NpcSprite.updateFrame();
                        // The intro ends when its animation finishes, or earlier on a confirm or
                        // left soft key.
                        if (NpcSprite.isAtEnd(0) || lastKey == 5 || lastKey == 4) {
                            this.setScene(4);
                        }
                        clearCommand();
                        break;
                    case 4: {
                        NpcSprite.updateFrame();
                        int previous = this.menuIndex;
                        this.moveMenuCursor();
                        // Digit keys pick menu entries directly. Command 10 is key 1, so it
                        // selects index 0, and a digit beyond the list length is ignored.
                        if (lastKey >= 10 && lastKey < 10 + menuItems.length) {
                            this.menuIndex = lastKey - 10;
                            this.menuIndex = (this.menuIndex + menuItems.length) % menuItems.length;
                        }
                        // Restarting the sprite animation whenever the selection changes lets the
                        // menu replay its reveal for the new entry.
                        if (previous != this.menuIndex) {
                            NpcSprite.resetFrame(0);
                        }
                        if (lastKey == 5 || lastKey == 4) {
                            // Dispatches on the label ID of the highlighted entry, not on its
                            // position, so reordering menuItems does not change what each label
                            // does.
                            switch (menuItems[this.menuIndex]) {
                                case 0:
                                    this.setScene(7);
                                    break;
                                case 1:
                                    this.setScene(19);
                                    break;
                                case 2:
                                    this.setScene(12);
                                    break;
                                case 3:
                                    this.setScene(6);
                                    break;
                                case 21:
                                    this.setScene(20);
                                    break;
                                case 6:
                                    this.setScene(21);
                                    break;
                                case 4:
                                    this.setScene(18);
                                    break;
                                case 7:
                                    clearCommand();
                                    // The request runs on its own thread, so the game loop keeps
                                    // running while the platform handles it.
                                    new Thread(new PlatformRequestTask(this)).start();
                                    break;
                                case 8:
                                    GameUtil.stopSound();
                                    MainMidlet.quitApp();
                                    break;
                            }
                        }
                        clearCommand();
                        break;
                    }
                    case 5:
                        // While the message panel is up, only confirm or the left soft key closes
                        // it. The command is left pending otherwise, and keyReleased clears it.
                        if (messageShown) {
                            if (lastKey == 5 || lastKey == 4) {
                                messageShown = false;
                                setButtonIndices(2, -1);
                                clearCommand();
                                break;
                            }
                            break;
                        }
                        if (lastKey == 5) {
                            this.setScene(10);
                            clearCommand();
                            break;
                        }
                        // Shows the warning at 90% of the time limit. For stage 0 that is 600 * 1
                        // * 9 / 10 = 540 seconds. Bumping the clock past that exact value keeps
                        // the warning from firing again.
                        if(elapsedSeconds==600 * (stageIndex + 1) * 9 / 10){ // 用时达到限时的九成时提示
                            elapsedSeconds++;
                            messageShown = true;
                            textLines = GameUtil.wrapText(SudokuTexts.gameIntro[1], '|', textWidth);
                            setButtonIndices(0, -1);
                        }
                        this.board.update();
                        // On a solved board the next level is saved before moving to the
                        // level-clear scene, so quitting during the animation still keeps the
                        // progress.
                        if (this.board.solved) {
                            Board.saveNextLevel();
                            this.setScene(25);
                            GameUtil.playSound(5, 1);
                        }
                        break;
                    case 6:
                        NpcSprite.updateFrame();
                        this.moveMenuCursor();
                        if (lastKey == 5 || lastKey == 4) {
                            switch (menuItems[this.menuIndex]) {
                                case 13:
                                    this.setScene(14);
                                    break;
                                case 14:
                                    this.setScene(15);
                                    break;
                                case 15:
                                    this.setScene(16);
                                    break;
                                case 16:
                                    this.setScene(17);
                                    break;
                                case 26:
                                    this.setScene(13);
                                    break;
                            }
                        } else if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 7:
                        NpcSprite.updateFrame();
                        this.moveMenuCursor();
                        if (lastKey == 5 || lastKey == 4) {
                            switch (menuItems[this.menuIndex]) {
                                case 9:
                                    this.setScene(8);
                                    break;
                                case 10:
                                    this.setScene(9);
                                    break;
                            }
                        } else if (lastKey == 6) {
                            this.setScene(4);
                        }
                        clearCommand();
                        break;
                    case 8:
                        NpcSprite.updateFrame();
                        this.moveMenuCursor();
                        if (lastKey == 5 || lastKey == 4) {
                            // The difficulty position doubles as the stage. Practice games use
                            // level 0 and open with the intro message when the game scene loads.
                            stageIndex = this.menuIndex;
                            levelNumber = 0;
                            practiceMode = true;
                            messageShown = true;
                            this.setScene(11);
                        } else if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 9:
                        NpcSprite.updateFrame();
                        this.moveMenuCursor();
                        if (lastKey == 5 || lastKey == 4) {
                            stageIndex = this.menuIndex;
                            int level = 1;
                            int[] levelInfor = GameUtil.readRmsInts("shudu_levelInfor");
                            // Resumes each stage from the level stored for it, or from level 1
                            // when no record or no entry above 0 exists.
                            if (levelInfor != null && levelInfor[stageIndex] > 0) {
                                level = levelInfor[stageIndex];
                            }
                            GameUtil.readRmsInts("shudu_unLockedLevels");
                            practiceMode = false;
                            levelNumber = level;
                            this.setScene(11);
                        } else if (lastKey == 6) {
                            this.setScene(7);
                        }
                        clearCommand();
                        break;
                    case 10:
                        NpcSprite.updateFrame();
                        this.moveMenuCursor();
                        if (lastKey == 5 || lastKey == 4) {
                            switch (menuItems[this.menuIndex]) {
                                case 25:
                                    this.setScene(23);
                                    break;
                                case 24:
                                    // The board is saved before the confirmation scene opens. That
                                    // scene's left key is hidden, so the only way out is back.
                                    this.board.saveProgress();
                                    this.setScene(24);
                                    setButtonIndices(-1, 1);
                                    break;
                                case 8:
                                    this.clearSavedIndices();
                                    this.setScene(4);
                                    break;
                                case 2:
                                    this.setScene(12);
                                    break;
                                case 3:
                                    this.setScene(6);
                                    break;
                                case 1:
                                    this.setScene(5);
                                    break;
                            }
                        } else if (lastKey == 6) {
                            // The back soft key closes the in-game menu and resumes the same
                            // board.
                            this.setScene(5);
                        }
                        clearCommand();
                        break;
                    case 11:
                        // True only when sceneTicks is 59, so the board is built exactly once,
                        // after the loading screen has been drawn for a while.
                        if (sceneTicks < 60 && sceneTicks + 1 >= 60) {
                            this.initSaveData();
                            if (this.board == null) {
                                this.board = new Board();
                            }
                            this.board.initLevel();
                            try {
                                Thread.sleep(20L);
                            } catch (Exception ignored) {
                            }
                        }
                        // The game starts after 92 ticks. The loading bar in paint is sceneTicks
                        // pixels wide, so it grows to 92 px.
                        if (sceneTicks > 91) {
                            this.setScene(5);
                            GameUtil.playSound(4, 1);
                        }
                        clearCommand();
                        break;
                    case 12:
                        NpcSprite.updateFrame();
                        if (lastKey == 0 || lastKey == 1) {
                            this.toggleState = (this.toggleState + 1) % 2;
                            menuItems = new int[]{this.toggleState == 0 ? 11 : 12};
                        } else if (lastKey == 5 || lastKey == 4) {
                            GameUtil.soundEnabled = this.toggleState == 0;
                            this.setScene(previousSceneId);
                        } else if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        // Scrolling stops at the first line, and at the point where the last line
                        // is the bottom visible one.
                        if (lastKey == 2 && this.scrollOffset > 0) {
                            --this.scrollOffset;
                        }
                        if (lastKey == 3 && this.scrollOffset + this.visibleLineCount < textLines.length) {
                            ++this.scrollOffset;
                        }
                        // Up and down are not cleared here, so holding a key scrolls one line per
                        // frame until keyReleased clears the command.
                        if (lastKey == 6) {
                            this.setScene(6);
                            clearCommand();
                        }
                        break;
                    case 18:
                        NpcSprite.updateFrame();
                        if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 19:
                        NpcSprite.updateFrame();
                        if (lastKey == 5 || lastKey == 4) {
                            if (GameUtil.rmsExists("shudu_lastProcess")) {
                                // Entry 0 of the saved progress is the level and entry 1 is the
                                // stage. Board.restoreFlag tells the board to restore the saved
                                // grid when the level loads.
                                int[] progressInfor = GameUtil.readRmsInts("shudu_lastProcess");
                                stageIndex = progressInfor[1];
                                practiceMode = false;
                                Board.restoreFlag = true;
                                levelNumber = progressInfor[0];
                                this.setScene(11);
                            }
                        } else if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 20:
                        clearCommand();
                        break;
                    case 21:
                        clearCommand();
                        break;
                    case 23:
                        // Commands 9 to 18 are digits 0 to 9, so lastKey - 9 is the digit
                        // appended, up to inputMaxLength characters.
                        if (lastKey >= 9 && lastKey <= 18) {
                            if (this.inputText.length() < this.inputMaxLength) {
                                this.inputText = this.inputText + (lastKey - 9);
                            }
                        } else if (lastKey == 8 && this.inputText.length() > 0) {
                            this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
                        }
                        if (lastKey == 5 || lastKey == 4) {
                            if (this.inputText.length() > 0) {
                                int enteredLevel;
                                // The input holds at most three digits, so parsing always yields 0
                                // to 999; anything from 251 up clears the input and shows another
                                // prompt.
                                if ((enteredLevel = Integer.parseInt(this.inputText)) < 251) {
                                    levelNumber = enteredLevel;
                                    this.setScene(11);
                                } else {
                                    this.inputText = "";
                                    textLines = GameUtil.wrapText(SudokuTexts.dialogMessages[6], '|', textWidth);
                                }
                            }
                        } else if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 24:
                        NpcSprite.updateFrame();
                        if (lastKey == 6) {
                            this.setScene(previousSceneId);
                        }
                        clearCommand();
                        break;
                    case 25:
                        NpcSprite.updateFrame();
                        if (NpcSprite.isAtEnd(0)) {
                            // Practice games award nothing and return to mode selection once the
                            // animation ends.
                            if (practiceMode) {
                                this.setScene(7);
                                clearCommand();
                                break;
                            }
                            // Half the seconds left under the limit, with a floor of 50. For stage
                            // 1 (limit 1200) finished in 700 seconds the bonus is 250; in 1150
                            // seconds it is 25, raised to 50; past the limit it is negative, also
                            // raised to 50.
                            bonus = (int) ((600 * (stageIndex + 1) - elapsedSeconds) / 2L);
                            bonus = Math.max(bonus, 50);
                            playerScore += bonus;
                            rank = this.levelForScore(playerScore);
                            GameUtil.writeRmsInts("shudu_playerSocre", new int[]{playerScore});
                            // Reloads the score just written and zeroes the game clock before the
                            // next level loads.
                            this.initSaveData();
                            int nextLevel = levelNumber + 1;
                            if (nextLevel > 250) {
                                this.setScene(4);
                            } else {
                                practiceMode = false;
                                levelNumber = nextLevel;
                                this.setScene(11);
                            }
                            // Applied after setScene, so these soft-key icons replace the defaults
                            // that the new scene just set.
                            setButtonIndices(0, 1);
                        }
                        clearCommand();
                        break;
                    case 26:
                        // Confirm turns sound on and back turns it off; either answer moves on to
                        // the intro.
                        if (lastKey == 5 || lastKey == 4) {
                            GameUtil.soundEnabled = true;
                            this.setScene(3);
                        } else if (lastKey == 6) {
                            GameUtil.soundEnabled = false;
                            this.setScene(3);
                        }
                        clearCommand();
                        break;
                }
                }
                this.repaint();
                this.serviceRepaints();
                try {
                    // Sleeps only the rest of the 50 ms budget. A frame that already ran longer
                    // continues at once.
                    if (System.currentTimeMillis() - frameStartTime < frameDelayMillis) {
                        Thread.sleep(frameDelayMillis - (System.currentTimeMillis() - frameStartTime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This stamp and the next frame's start give the frame length used by the second
                // counter.
                frameEndTime = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void fillScreen(int color) {
        // The clip is reset first, because earlier drawing calls may have left a smaller clip that
        // would confine the fill.
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.setColor(color);
        screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Shared by the continue and save-confirm scenes. It draws the menu layout, but replaces the
     * menu rows with the first wrapped text line once the sprite has finished.
     */
    private void drawMessageScene() {
        drawBackground();
        GameUtil.drawImageAt(logoImage, (screenWidth - logoImage.getWidth()) / 2, 20, 0);
        NpcSprite.drawNpc(screenWidth / 2, 197);
        if (NpcSprite.isAtEnd(0)) {
            GameUtil.drawText(textLines[0], screenWidth / 2, 197, 0, Graphics.HCENTER | Graphics.VCENTER);
        }
        drawMenuTitle();
    }

    /**
     * Draws the bottom bar image centred horizontally, then the label of the highlighted entry
     * centred within it. It reads menuItems[menuIndex], so the current scene must have a non-empty
     * menuItems.
     */
    private void drawMenuTitle(){ // 绘制底部说明栏及当前菜单项名称
        Graphics g = screenGraphics;
        int left = introImage.getWidth();
        left = (screenWidth - left) / 2;
        int top = screenHeight - introImage.getHeight();
        GameUtil.drawImageAt(introImage, left, top, 0);
        g.setFont(font);
        g.setColor(4866624);
        String label;
        int textY = (top + (introImage.getHeight() - lineHeight) / 2);
        int textX = font.stringWidth(label =  SudokuTexts.menuLabels[menuItems[menuIndex]]);
        textX = (screenWidth - textX) / 2;
        // The clip is set to exactly the label's box, so the text cannot spill past it.
        g.setClip(textX, textY, font.stringWidth(label),lineHeight);
        g.drawString(label,textX,textY,0);
    }

    private void drawBackground() {
        fillScreen(0xfffdff);	//屏幕背景清屏为浅色
        drawSoftKeys();
    }

    /**
     * Draws at most lineCount lines starting at lineIndex, one lineHeight apart, inside a clip of
     * the given box, in black.
     */
    private static void drawTextLines(int x, int y, int width, int height, String[] lines,int lineIndex,int lineCount) {
        Graphics g = screenGraphics;
        g.setFont(font);
        g.setColor(0);		//黑色文字
        g.setClip(x,y,width,height);
        for(int i=lineIndex;i<lines.length;i++){
            if(i<0||i>lines.length||i-lineIndex>=lineCount) break;
            g.drawString(lines[i],x,y+(i-lineIndex)*lineHeight,0);
        }
    }

    private void drawPanel(int x, int y, int width, int height) {
        fillLayeredPanel(x, y, width, height, this.panelBorders[0]);
    }

    /**
     * Each layer fills a rectangle grown by its inset on every side. For x 20, width 200 and inset
     * 9, that is x 11 to 229, 218 px wide. A layer without exactly two values stops the loop.
     */
    private static void fillLayeredPanel(int x, int y, int width, int height, int[][] layers){
        Graphics g = screenGraphics;
        for (int i = 0; i < layers.length; ++i) {
            if (layers[i].length != 2) {
                break;
            }
            int inset;
            g.setColor(layers[i][1]);
            g.setClip(x - (inset = layers[i][0]), y - inset, width + (inset << 1), height + (inset << 1));
            g.fillRect(x - inset, y - inset, width + (inset << 1), height + (inset << 1));
        }
    }

    private static void drawTiledBackground() {
        // The offset runs from -24 to -1 and repeats every 24 frames. Adding it to x and
        // subtracting it from y moves the tiles right and up, then snaps back seamlessly.
        int offset = frameCounter % 24 - 24;
        // Two extra columns and rows cover the strip exposed by the negative offset and any
        // remainder of the screen size.
        for (int col = 0; col < screenWidth / 24 + 2; ++col) {
            for (int row = 0; row < screenHeight / 24 + 2; ++row) {
                // Tiles go only where the column and row have the same parity, giving a
                // checkerboard.
                if ((col % 2 + row % 2) % 2 == 0) {
                    GameUtil.drawImage(screenGraphics, guyImages[2], offset + col * 24, -offset + row * 24 - 24, 132, 55, 24, 24, 0);
                }
            }
        }
    }

    protected final void paint(Graphics g) {
        if(startupState<1) {
            // Decodes one string per repaint. The 32 splash frames are enough to process all 20
            // entries before the game phase.
            if(decodeCount<decodedStrings.length) {
                decodedStrings[decodeCount] = decodeString(decodedStrings[decodeCount]);
                ++decodeCount;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            //绘制启动画面
            if(splashImage!=null)
                g.drawImage(splashImage,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
            return;
        }

        // Stores the graphics for the helper methods, which all draw through this field, until it
        // is cleared at the end of paint.
        screenGraphics = g;
        g.setColor(0xffffff);
        g.fillRect(0,0,getWidth(),getHeight());
        // Centres the logical screenWidth by screenHeight area on the canvas; the offset is zero
        // when they match.
        g.translate((getWidth() - screenWidth) / 2, (getHeight() - screenHeight) / 2);
        switch(sceneId){
            case 0:
            case 1:
            case 2:fillScreen(0xffffff);
                GameUtil.drawImageAt(backgroundImage,(screenWidth-backgroundImage.getWidth())/2, (screenHeight-backgroundImage.getHeight())/2,0);
                break;
            case 3: {
                drawBackground();
                // Draws a layer cycling through three frames from frameCounter underneath the
                // sprite's current animation.
                NpcSprite.drawNpcAt(screenWidth/2,screenHeight/2,15,1,frameCounter%3);
                NpcSprite.drawNpc(screenWidth/2,screenHeight/2);
                drawSoftKeys();
                int blink;
                blink = sceneTicks%51;
                // sceneTicks % 51 runs from 0 to 50, so the value falls from 255 to 5 and rises to
                // 245. At tick 0 the colour is 0xffffff, and at tick 25 it is 0xff0505, nearly
                // pure red, so the prompt pulses between white and red.
                blink = Math.abs(10*blink-255);
                GameUtil.drawText(SudokuTexts.soundPrompts[0],(screenWidth-font.stringWidth(SudokuTexts.soundPrompts[0]))/2,
                                  screenHeight-font.getHeight()-20,0xff0000|(blink<<8)|blink,0);break;
            }
            case 4: drawBackground();
                GameUtil.drawImageAt(logoImage,(screenWidth-logoImage.getWidth())/2, 20,0);
                NpcSprite.drawNpc(screenWidth/2, screenHeight-67);
                GameUtil.drawImageAt(numberImage,-10, 85,0);
                // Highlights the current entry's number by drawing its 31 x 19 cell over the
                // strip, 19 px per row.
                if(menuIndex>=0) GameUtil.drawImage(screenGraphics,numberImage,0, 85+menuIndex*19,0, menuIndex*19, 31,19,0);
                // The label of the highlighted entry appears once the sprite's layer-1 animation
                // has finished.
                if(NpcSprite.isAtEnd(1)) GameUtil.drawImage(screenGraphics,titleImage,100,210,0, menuItems[menuIndex]*17,66,17,0);
                drawMenuTitle();
                break;
            case 5: {
                board.paint();
                int y = 24;
                if(!practiceMode) GameUtil.drawImage(screenGraphics,miscImage,210,y,135,17,19,9,0);
                y += 12;
                if(!practiceMode) GameUtil.drawNumber(miscImage, levelNumber, 210, y, 55, 16, 8, 10, 3);
                y += 13;
                // The rank is shown as medals worth 9, 3 and 1, stacked downwards. For rank 14:
                // one 9-medal, then 5 left gives one 3-medal, then 2 left gives two single medals.
                int medals = rank;
                int i;
                for(i=0;i<medals/9;++i){
                    GameUtil.drawImage(screenGraphics,miscImage,210,y,0,23,21,21,0);
                    y += 21;
                }
                medals -= medals/9*9;
                for(i=0;i<medals/3;++i) {
                    GameUtil.drawImage(screenGraphics, miscImage, 212, y, 21, 23,15,15,0);
                    y += 15;
                }
                medals -= medals/3*3;
                for(i=0;i<medals;++i){
                    GameUtil.drawImage(screenGraphics, miscImage, 212, y, 36, 23,16,15,0);
                    y += 15;
                }
                int x = 46;
                long seconds;
                seconds = elapsedSeconds;
                // 依次绘制时、分、秒
                for(int part=0;part<3;++part){
                    // Prints hours as one digit and minutes and seconds as two digits, with a
                    // separator after the first two parts. For 3725 seconds that is 1, 2 and 5,
                    // shown as 1:02:05.
                    GameUtil.drawNumber(miscImage,(int)(part==0?seconds/3600:(part==1?seconds/60-seconds/3600*60:seconds-seconds/60*60)), x, 247, 14, 0, 14, 16, part == 0 ? 1 : 2);
                    x += 14*(part==0?1:2);
                    if(part==2) break;
                    GameUtil.drawImage(screenGraphics,miscImage,x,247,3,0,8,7,0);
                    x += 8;
                }
                board.drawCursor(screenGraphics);
                if (messageShown) {
                    int width = textWidth + 2;
                    int count = textLines.length;
                    int height = count * lineHeight;
                    int left = (screenWidth - width) / 2;
                    // The message panel sits one third of the way down, above the centre, so it
                    // leaves the number pad area at the bottom clear.
                    int top = (screenHeight - height) / 3;
                    drawPanel(left, top, width, height);
                    drawTextLines(left, top, width, height, textLines, scrollOffset, count);
                }
                drawSoftKeys();
                break;
            }
            case 6:
            case 7:
            case 8:
            case 12:
                drawMenuScene();
                break;
            case 9:
                drawMenuScene();
                break;
            case 10: drawMenuScene();
                break;
            case 11: {
                fillScreen(0xffffff);
                drawTiledBackground();
                int x = (screenWidth - loadingImage.getWidth()) / 2;
                // Shifting binds looser than minus, so this is (screenHeight - height) << 2,
                // divided by 5. For a 320 px screen and a 60 px image, y = 4 * 260 / 5 = 208.
                int y = (screenHeight - loadingImage.getHeight()<<2) / 5;
                GameUtil.drawImage(screenGraphics,loadingImage,x,y,0,0,68,18,0);y += 30;
                GameUtil.drawImage(screenGraphics,loadingImage,x,y,0,18,124,12,0);
                // The fill is sceneTicks pixels wide and grows one pixel per frame until the game
                // starts at tick 92.
                GameUtil.drawImage(screenGraphics,loadingImage,x+4,y + 4,0,35,sceneTicks,4,0);
                // The runner sprite stands at the fill's tip and alternates between source x 68
                // and 98 every two frames.
                GameUtil.drawImage(screenGraphics,loadingImage,x+4+sceneTicks,y -10,68+30*(frameCounter/2%2),0,30,18,0);
                int width = textWidth+2;
                int count = textLines.length;
                int height = count*lineHeight;
                int left = (screenWidth-width)/2;
                int top = (screenHeight - height) / 3;
                drawPanel(left, top, width, height);
                screenGraphics.setFont(SudokuCanvas.font);
                screenGraphics.setColor(0);
                screenGraphics.setClip(left, top, width, height);
                for(int i=scrollOffset; i < SudokuCanvas.textLines.length; ++i) {
                    if (i < 0 || i > SudokuCanvas.textLines.length || i - scrollOffset >= count) break;
                    // The last wrapped line comes from the time-limit text appended on load, so
                    // the limit is shown in red.
                    if (i == SudokuCanvas.textLines.length - 1) {
                        screenGraphics.setColor(0XFF0000); // 最后一行用红色
                    }
                    screenGraphics.drawString(SudokuCanvas.textLines[i], left, top + (i - scrollOffset) * SudokuCanvas.lineHeight, 0);
                }
                break;
            }
            case 13:
            case 14:case 15:case 16:
            case 17: {
                fillScreen(0xffffff);
                drawTiledBackground();
                // Seven extra pixels make room for the scroll bar on the right edge of the panel.
                int width = (textWidth + 7 + 2);
                int lines = visibleLineCount;
                // Short texts shrink the panel to their own height instead of leaving empty rows.
                if (lines > textLines.length) { lines = textLines.length; }

                int height = lines * lineHeight;
                int left = (screenWidth - width) / 2;
                int top = (screenHeight - height) / 2;
                drawPanel(left, top, width, height);
                drawTextLines(left, top, width, height, textLines, scrollOffset, lines);

                // 右侧滚动条
                int total = textLines.length;
                int barX = left + width - 7;
                Graphics g2;
                (g2 = screenGraphics).setColor(scrollBarColors[0]);
                g2.setClip(barX, top, 7, height);
                g2.fillRect(barX, top, 7, height);
                g2.setColor(scrollBarColors[1]);
                // The track starts 6 px below the top, leaving room for the up arrow, and
                // trackHeight removes 6 px at each end.
                int trackTop = top + 1 + 4 + 1;		//滚动槽样式
                int trackHeight = height - (trackTop - top << 1);
                g2.fillRect(barX + 1, trackTop, 5, trackHeight);
                g2.setColor(scrollBarColors[2]);

                // 上下两端的三角箭头
                for(int size = 1; size < 8; size += 2) {
                    // Rows of width 1, 3 and 5 form each triangle, and the width-7 pass draws a 5
                    // px base line. The arrows point outwards at both ends.
                    if (size < 7) {
                        g2.fillRect(barX + (7 - size) / 2, top + 1 + size / 2, size, 1);
                        g2.fillRect(barX + (7 - size) / 2, top + height - 1 - size / 2 - 1, size, 1);
                    } else {
                        g2.fillRect(barX + 1, top + 1 + 3, 5, 1);
                        g2.fillRect(barX + 1, top + height - 1 - 3, 5, 1);
                    }
                }
                g2.fillRect(barX + 1 + 1, trackTop + 1, 3, trackHeight - 2);
                // The thumb is a tenth of the track, and its offset scales with the scroll
                // position. For a 144 px track, a 14 px thumb, 30 lines and 12 visible, scroll 9
                // gives (144 - 2 - 14) * 9 / 18 = 64.
                int thumbHeight = trackHeight / 10;
                int thumbOffset = 0;
                if (total != lines) {
                    thumbOffset = (trackHeight - 2 - thumbHeight) * scrollOffset / (total - lines);
                }

                if (thumbOffset < 0) {
                    thumbOffset = 0;
                }

                g2.setColor(scrollBarColors[3]);
                g2.fillRect(barX + 1 + 1, trackTop + 1 + thumbOffset, 3, thumbHeight);
                drawSoftKeys();
                break;
            }
            case 18:
                drawBackground();
                GameUtil.drawImageAt(logoImage, (screenWidth-logoImage.getWidth())/2, 2, 0);
                NpcSprite.drawNpc(screenWidth/2,197);
                if(NpcSprite.isAtEnd(0)){
                    screenGraphics.setClip(50, 160, 74,67);
                    screenGraphics.setFont(font);
                    screenGraphics.setColor(0xF85B0F);
                    int medals = rank;
                    int medalWidth = 0;
                    int i;
                    // Measures the medal row first so the row can be centred on screen.
                    for(i=0;i<medals/9;++i) medalWidth += 21;
                    medals -= medals/9*9;
                    for(i=0;i<medals/3;++i) medalWidth += 15;
                    medals -= medals/3*3;
                    for(i=0;i<medals;++i) medalWidth += 15;
                    medals = rank;
                    GameUtil.drawImage(screenGraphics,miscImage, 80, 160, 26, 66, 59, 13,0);
                    int x = (screenWidth-80)/2;
                    // Each title is a 17 px row of nickNameImage, one row per three rank points.
                    GameUtil.drawImage(screenGraphics, nickNameImage, x, 177, 0, 17*(rank/3), 80, 17,0);
                    x = (screenWidth-medalWidth)/2;
                    for(i=0;i<medals/9;++i) {
                        GameUtil.drawImage(screenGraphics, miscImage, x, 194, 0, 23, 21, 21,0);
                        x += 21;
                    }
                    medals -= medals/9*9;
                    for(i=0;i<medals/3;++i){
                        GameUtil.drawImage(screenGraphics, miscImage, x, 197, 21, 23, 15, 15, 0);
                        x += 15;
                    }
                    medals -= medals/3*3;
                    for(i=0;i<medals;++i){
                        GameUtil.drawImage(screenGraphics, miscImage, x, 197, 36, 23, 16, 15, 0);
                        x += 15;
                    }

                    // Counts decimal digits to centre the score. 1234 gives 4 digits and x = (240
                    // - 34 - 28) / 2 = 89 on a 240 px screen; a score of 0 counts no digits.
                    int digits = 0;
                    int score = playerScore;
                    for(;score > 0;) {
                        score /= 10;
                        digits ++;
                    }
                    x = (screenWidth-34-7*digits)/2;
                    GameUtil.drawImage(screenGraphics, miscImage, x, 216, 126, 28, 28, 12, 0);
                    x += 34;
                    GameUtil.drawNumber(miscImage, playerScore, x, 219, 53, 29, 7, 8,1);
                }

                break;
            case 19:
                drawMessageScene();
                break;
            case 20: {
                fillScreen(0xffffff);
                drawTiledBackground();
                int width = textWidth+2;
                int count = textLines.length;
                int height = count*lineHeight;
                int left = (screenWidth-width)/2;
                int top = (screenHeight - height)/2;
                drawPanel(left, top, width, height);
                drawTextLines(left, top, width, height, textLines, scrollOffset, count);
                drawSoftKeys();
                break;
            }
            case 21: {
                fillScreen(0xffffff);
                drawTiledBackground();
                int width = textWidth+2;
                int count = textLines.length;
                int height = (count+3)*lineHeight;
                int left = (screenWidth-width)/2;
                int top = (screenHeight - height)/2;
                drawPanel(left, top, width, height);
                int inputY = top + lineHeight;	//输入框所在行
                int inputX = left+(width-inputMaxLength*digitWidth)/2;
                fillLayeredPanel(inputX, inputY, inputMaxLength * digitWidth, lineHeight, panelBorders[1]);
                GameUtil.drawImage(screenGraphics,miscImage,inputX - 22, inputY + lineHeight - 9,135,17,19, 9,0);
                screenGraphics.setColor(0);
                screenGraphics.setClip(inputX, inputY, inputMaxLength * digitWidth, lineHeight);
                screenGraphics.setFont(font);
                screenGraphics.drawString(inputText, inputX, inputY,0);
                drawTextLines(left, inputY+2*lineHeight, width, height, textLines, scrollOffset,count+3);
                drawSoftKeys();
                break;
            }
            case 23: {
                fillScreen(0xffffff);
                drawTiledBackground();
                int width = textWidth+2;
                int count = textLines.length + 3;
                int height = count*lineHeight;
                int left = (screenWidth-width)/2;
                int top = (screenHeight - height)/2;
                drawPanel(left, top, width, height);
                int inputY = top + lineHeight;	//输入框所在行
                int inputX = left+(width-inputMaxLength*digitWidth)/2;
                fillLayeredPanel(inputX, inputY, inputMaxLength*digitWidth, lineHeight, panelBorders[1]);
                GameUtil.drawImage(screenGraphics,miscImage, inputX - 22, inputY + lineHeight - 9,135,17,19, 9,0);
                screenGraphics.setColor(0);
                screenGraphics.setClip(inputX, inputY, inputMaxLength * digitWidth, lineHeight);
                screenGraphics.setFont(font);
                screenGraphics.drawString(inputText, inputX, inputY,0);
                drawTextLines(left, inputY+2*lineHeight, width, height, textLines, scrollOffset,count);
                drawSoftKeys();
                break;
            }
            case 24:
                drawMessageScene();
                break;
            case 25:
                fillScreen(0x000000);
                NpcSprite.drawNpc(screenWidth/2, screenHeight/2);
                break;
            case 26:
                fillScreen(0xffffff);
                GameUtil.drawText(SudokuTexts.soundPrompts[1], screenWidth/2, screenHeight/2, 0, Graphics.HCENTER | Graphics.VCENTER);
                drawSoftKeys();
                break;
        }

        // Dropping the reference keeps helpers from drawing after paint returns.
        screenGraphics = null;
    }

    /**
     * Synchronized with the frame update in run, so the scene cannot change in the middle of an
     * update. When the app is hidden during a game, sound stops and the in-game menu opens, which
     * also stops the clock.
     */
    public final synchronized void hideNotify() {
        if (startupState == 1) {
            ++startupState;
        } else {
            GameUtil.stopSound();
            if (sceneId == 5) {
                setScene(10);
                clearCommand();
            }
        }
    }

    public final void showNotify() {
    }

    /**
     * Returns the band index i where scoreThresholds[i] <= score < scoreThresholds[i + 1]. It
     * falls through to the last index when no earlier band holds the score, and returns 0 only for
     * an empty threshold table.
     */
    private static int levelForScore(int score) {
        for(int i = 0; i <SudokuTexts.scoreThresholds.length; ++i) {
            if (i + 1 >= SudokuTexts.scoreThresholds.length) {
                return SudokuTexts.scoreThresholds.length - 1;
            }
            if (score >= SudokuTexts.scoreThresholds[i] && score < SudokuTexts.scoreThresholds[i+1]) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Standard RC4 key scheduling: an identity permutation of 256 bytes is shuffled by the key,
     * which repeats if shorter than 256 bytes. The stream indices then restart at 0.
     */
    private void rc4Init(byte[] key) {
        for(int i = 0; i < 256; ++i) {
            this.rc4State[i] = (byte)i;
        }
        int j = 0;

        for(int i = 0; i < 256; ++i) {
            // Masking with 255 after signed addition gives the same result as unsigned bytes. For
            // example, with j 250, a state byte of -10 (246) and a key byte of 20, the sum is 260,
            // and 260 & 255 = 4, the same as (250 + 246 + 20) & 255.
            j = j + this.rc4State[i] + key[i % key.length] & 255;
            byte temp = this.rc4State[i];
            this.rc4State[i] = this.rc4State[j];
            this.rc4State[j] = temp;
        }
        this.rc4I = 0;
        this.rc4J = 0;
    }

    /**
     * Walks the string's default-encoding bytes from last to first, starting from 147. Each step
     * multiplies by 147 and XORs the signed byte, with int overflow wrapping silently.
     */
    private static final int hashString(String str) {
        int hash = 147;
        byte[] bytes = str.getBytes();
        try {
            int index = bytes.length;
            while (index > 0) {
                int value = bytes[--index];
                hash = hash*147^value;
            }
        } catch (Exception ignored) {}
        return hash;
    }

    public static long getTimeMillis() {
        // Before the splash has finished this reports 0 rather than the real clock.
        return startupState >= 1 ? System.currentTimeMillis() : 0L;
    }

    /**
     * Returns null until the splash has finished. A null class looks the path up from the JAR root
     * through String's class, adding a leading '/' when it is missing.
     */
    public static InputStream openResource(Class cls, String resourcePath) {
        if(startupState<1) return null;
        if(cls==null){
            if(!resourcePath.startsWith("/"))
                resourcePath = new StringBuffer().append("/").append(resourcePath).toString();
            return "".getClass().getResourceAsStream(resourcePath);
        }
        else return cls.getResourceAsStream(resourcePath);
    }

    /**
     * Subtracts 1 from each char, then XORs it with its position. For example, char 0x42 at
     * position 3 becomes 0x41 ^ 3 = 0x42.
     */
    private String decodeString(String str) {
        char[] chars = new char[str.length()];
        str.getChars(0, str.length(), chars, 0);
        int shift = 0;
        for(int i = 0; i < chars.length; ++i) {
            chars[i] = (char)((chars[i]-1)^shift++);
        }
        return new String(chars);
    }

    /**
     * Produces one keystream byte per input byte and XORs them. The same call therefore both
     * encrypts and decrypts, and the indices saved at the end let a later call continue the same
     * stream.
     */
    private void rc4Crypt(byte[] src, int srcOffset, byte[] dest, int destOffset, int length) {
        int i = this.rc4I;
        int j = this.rc4J;

        for(int k = 0; k < length; ++k) {
            i = i + 1 & 255;
            j = j + this.rc4State[i] & 255;
            byte temp = this.rc4State[i];
            this.rc4State[i] = this.rc4State[j];
            this.rc4State[j] = temp;
            dest[destOffset + k] = (byte)(src[srcOffset + k] ^ this.rc4State[this.rc4State[i] + this.rc4State[j] & 255]);
        }
        this.rc4I = i;
        this.rc4J = j;
    }

    /**
     * Loads the standard SHA-1 initial words and empties the buffer. hashWord4 is assigned twice,
     * and only the second value takes effect.
     */
    private final void shaReset() {
        this.hashWord0 = 1732584193;
        this.hashWord1 = -271733879;
        this.hashWord2 = -1732584194;
        this.hashWord3 = 271733878;
        this.hashWord4 = 0;
        this.hashByteCount = 0L;
        this.hashBufferLength = 0;
        this.hashWord4 = -1009589776;
        this.hashBuffer = new byte[64];
        this.hashSchedule = new int[80];
    }

    /**
     * Writes the most significant byte first, the byte order SHA-1 uses for its words and length
     * field.
     */
    private static void writeIntBE(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte)(value >>> 24);
        buffer[offset+1] = (byte)(value >>> 16);
        buffer[offset+2] = (byte)(value >>> 8);
        buffer[offset+3] = (byte)value;
    }

    /**
     * Compresses one 64-byte block starting at offset into the five hash words, and counts 512
     * more bits.
     */
    private void shaTransform(byte[] block, int offset) {
        int[] w = this.hashSchedule;
        int t = 0;

        while(t < 16) {
            // The first byte is shifted without masking because << 24 discards its sign-extended
            // upper bits, while the other three must be masked to 0..255.
            w[t++] = block[offset] << 24 | (block[offset+1] & 0xFF) << 16 | (block[offset+2] & 0xFF) << 8 | block[offset+3] & 0xFF;
            offset += 4;
        }

        for(int i = 16; i < 80; ++i) {
            // Expands the 16 message words to 80 by XORing four earlier words and rotating left by
            // one bit.
            int wt = w[i-3] ^ w[i-8] ^ w[i-14] ^ w[i-16];
            w[i] = wt << 1 | wt >>> 31;
        }

        int wordA = this.hashWord0;
        int wordB = this.hashWord1;
        int wordC = this.hashWord2;
        int wordD = this.hashWord3;
        int wordE = this.hashWord4;

        int round;
        // SHA-1 uses four groups of 20 rounds, each with its own mixing function and constant.
        // Here the choose function B?C:D is used, and every round rotates A left by 5 and B left
        // by 30.
        for(round = 0; round < 20; ++round) {
            int temp = (wordA << 5 | wordA >>> 27) + (wordB & wordC | ~wordB & wordD) + wordE + w[round] + 1518500249;
            wordE = wordD;
            wordD = wordC;
            wordC = wordB << 30 | wordB >>> 2;
            wordB = wordA;
            wordA = temp;
        }

        while(round < 40) {
            int temp = (wordA << 5 | wordA >>> 27) + (wordB ^ wordC ^ wordD) + wordE + w[round] + 1859775393;
            wordE = wordD;
            wordD = wordC;
            wordC = wordB << 30 | wordB >>> 2;
            wordB = wordA;
            wordA = temp;
            ++round;
        }

        while(round < 60) {
            // Rounds 40 to 59 use the majority function, which is set where at least two of B, C
            // and D are.
            int temp = (wordA << 5 | wordA >>> 27) + (wordB & wordC | wordB & wordD | wordC & wordD) + wordE + w[round] - 1894007588;
            wordE = wordD;
            wordD = wordC;
            wordC = wordB << 30 | wordB >>> 2;
            wordB = wordA;
            wordA = temp;
            ++round;
        }

        while(round < 80) {
            int temp = (wordA << 5 | wordA >>> 27) + (wordB ^ wordC ^ wordD) + wordE + w[round] - 899497514;
            wordE = wordD;
            wordD = wordC;
            wordC = wordB << 30 | wordB >>> 2;
            wordB = wordA;
            wordA = temp;
            ++round;
        }

        this.hashWord0 += wordA;
        this.hashWord1 += wordB;
        this.hashWord2 += wordC;
        this.hashWord3 += wordD;
        this.hashWord4 += wordE;
        this.hashByteCount += 512L;
    }

    /**
     * Appends 0x80, zero padding and the 64-bit bit count, compressing an extra block if fewer
     * than 8 bytes remain. With 55 bytes buffered the marker fits at 55 and the length at 56; with
     * 56 buffered, pos becomes 57, so one more block is needed. Releasing the buffers afterwards
     * means a repeat call only rewrites the digest.
     */
    private final void shaFinish(byte[] output, int offset) {
        byte[] buf = this.hashBuffer;
        if (buf != null) {
            int pos = this.hashBufferLength;
            // Adds 8 bits for each byte still buffered to the bits already compressed.
            long bitCount = this.hashByteCount + (pos << 3);
            buf[pos++] = -128;
            if (pos > 56) {
                while(pos < 64) {
                    buf[pos++] = 0;
                }

                this.shaTransform(buf, 0);
                pos = 0;
            }

            while(pos < 56) {
                buf[pos++] = 0;
            }

            writeIntBE(buf, 56, (int)(bitCount >> 32));
            writeIntBE(buf, 60, (int)bitCount);
            this.shaTransform(buf, 0);
            this.hashBuffer = null;
            this.hashSchedule = null;
        }

        writeIntBE(output, offset, this.hashWord0);
        writeIntBE(output, offset+4, this.hashWord1);
        writeIntBE(output, offset+8, this.hashWord2);
        writeIntBE(output, offset+12, this.hashWord3);
        writeIntBE(output, offset+16, this.hashWord4);
    }

    /**
     * Finishes the running hash into a new 20-byte array; shaReset must run before the next
     * digest.
     */
    private final byte[] shaDigest() {
        byte[] output = new byte[20];
        this.shaFinish(output, 0);
        return output;
    }

    /**
     * Tops up a partly filled buffer first, then compresses whole 64-byte blocks straight from the
     * input, then buffers the tail. For example, with 10 bytes buffered and 100 added: 54 bytes
     * complete a block, and the remaining 46 are buffered.
     */
    private final void shaUpdate(byte[] data, int offset, int length) {
        if (this.hashBufferLength > 0) {
            int SHA_BUFFER_SIZE = 64;
            int remaining = SHA_BUFFER_SIZE - this.hashBufferLength;
            if (length >= remaining) {
                System.arraycopy(data, offset, this.hashBuffer, this.hashBufferLength, remaining);
                this.shaTransform(this.hashBuffer, 0);
                this.hashBufferLength = 0;
                offset += remaining;
                length -= remaining;
            }
        }

        while(length >= 64) {
            this.shaTransform(data, offset);
            offset += 64;
            length -= 64;
        }

        // Any tail shorter than a block is copied after what the buffer already holds, ready for
        // the next update or for shaFinish.
        System.arraycopy(data, offset, this.hashBuffer, this.hashBufferLength, length);
        this.hashBufferLength += length;
    }

    public static Displayable getCurrentDisplayable() {
        // Reports no current screen while the splash phase is still running.
        return Display.getDisplay(midlet).getCurrent() == null ? null : (startupState < 1 ? null : Display.getDisplay(midlet).getCurrent());
    }

    private void advanceStartup() {
        ++startupState;
    }

    private static int readIntBE(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 24 | (buffer[offset+1] & 0xFF) << 16 | (buffer[offset+2] & 0xFF) << 8 | buffer[offset+3] & 0xFF;
    }

    /**
     * Block layout: byte 0 is the tag, bytes 1 to 7 are hashed with the key to give the RC4 key,
     * and the rest is ciphertext. The plaintext holds a 4-byte length, a 4-byte marker of -1, the
     * payload, and a 20-byte SHA-1 at its end. For the 1083-byte block, the plaintext is 1075
     * bytes, the digest occupies bytes 1055 to 1074, and the payload is 1047 bytes.
     */
    private byte[] decryptResource(byte[] key, byte[] encrypted) {
        int totalLength = encrypted.length;
        if (totalLength < 36 || encrypted[0] != this.headerTag) {
            throw new IllegalArgumentException();
        }

        this.shaReset();
        this.shaUpdate(encrypted, 1, 7);
        this.shaUpdate(key, 0, key.length);
        this.rc4Init(this.shaDigest());

        byte[] decrypted = new byte[totalLength-8];
        this.rc4Crypt(encrypted, 8, decrypted, 0, totalLength-8);

        // The check digest covers the 8 raw header bytes plus the plaintext up to its last 20
        // bytes, which hold the expected digest.
        this.shaReset();
        this.shaUpdate(encrypted, 0, 8);
        this.shaUpdate(decrypted, 0, totalLength - 28);
        byte[] hash = this.shaDigest();

        for(int i = 0; i < 20; ++i) {
            if (hash[i] != decrypted[totalLength - 28 + i]) {
                throw new IllegalArgumentException();
            }
        }
        int originalLength = readIntBE(decrypted, 0);
        int magicNumber = readIntBE(decrypted, 4);

        if (magicNumber != -1){
            throw new IllegalArgumentException();
        }
        // The array is sized by the stored length, while totalLength - 36 bytes are copied. The
        // stored length must therefore be at least that, or arraycopy throws.
        byte[] original = new byte[originalLength];
        System.arraycopy(decrypted, 8, original, 0, totalLength - 36);
        return original;
    }

    /**
     * Builds a 16-byte key from two 8-character strings run through decodeString. Any failure,
     * including a rejected block, returns null.
     */
    private byte[] loadResourceData() {
        try {
            byte[] key = new byte[16];
            byte[] tmp = decodeString("177;agh4").getBytes();
            System.arraycopy(tmp, 0, key, 0, 8);
            tmp = decodeString("cdh2aa44").getBytes();
            System.arraycopy(tmp, 0, key, 8, 8);
            return decryptResource(key, resourceData);
        } catch (Exception ignored) {
        }
        return null;
    }

    private void initResources() {
        try {
            resourceData = loadResourceData();
            // Turns each of the first 20 big-endian ints into its decimal text. The 20 four-byte
            // values use the first 80 bytes, which is why the image starts at offset 80.
            for(int i=0,j=0;i<decodedStrings.length;++i) {
                decodedStrings[i] = new StringBuffer().append("")
                        .append((resourceData[j]&0xff)<<24|(resourceData[j+1]&0xff)<<16|(resourceData[j+2]&0xff)<<8|resourceData[j+3]&0xff)
                        .toString();
                j+=4;
            }
            // Everything after the 80 bytes of numbers is the splash image. The decrypted array is
            // then dropped to free memory.
            splashImage = Image.createImage(resourceData, 80, resourceData.length-80);
            resourceData = null;
            if(splashImage==null) midlet.notifyDestroyed();
        }
        catch (Exception ignored) {
            // A failed decryption leaves resourceData null, so the first array read above throws
            // and lands here. The MIDlet is then destroyed.
            resourceData = null;
            midlet.notifyDestroyed();
        }
    }

    private static final void drawOutlinedText(Graphics g, String text, int x, int y) {
        g.setColor(0);
        g.drawString(text, x, y-1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x-1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x+1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x, y+1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Called by the splash pass of run after startupState has been raised. It hands display and
     * control back to MainMidlet through its showCanvas and continueCanvas methods.
     */
    public void finishStartup() throws Exception {
        ((MainMidlet)midlet).showCanvas();
        ((MainMidlet)midlet).continueCanvas();
    }

    private void splashUpdate() { // 启动画面每帧的更新，无需处理
    }

    /**
     * Splash constructor: 64 ms frames for 2048 ms, decryption of the bundled block, full-screen
     * mode, and display of the canvas at once. startThread must follow for the splash loop to run.
     */
    public SudokuCanvas(MIDlet midlet, int delayMs) {
        frameInterval = 64; totalDuration = 2048; elapsedTime = 0;
        SudokuCanvas.midlet = midlet;
        initResources();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public void startThread() {
        // Starts run on a new thread; the phase it runs depends on startupState at that moment.
        new Thread(this).start();
    }

    /**
     * Returns true when the stored value differs from the hash of decoded entry 16 minus
     * elapsedTime, which is 2048 once the splash has ended. The two methods below follow the same
     * pattern for entries 6 and 5.
     */
    public static boolean checkIntegrity16() {
        return (long)checkValue16!=hashString(decodedStrings[16])-elapsedTime;
    }
    public static boolean checkIntegrity6() {
        return (long)checkValue6!=hashString(decodedStrings[6])-elapsedTime;
    }
    public static boolean checkIntegrity5() {
        return checkValue5!=(long)hashString(decodedStrings[5])-elapsedTime;
    }
}
