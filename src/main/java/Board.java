/*
 * Runs one Sudoku level on a 9x9 grid. initLevel loads the puzzle and its solution from a packed
 * resource, or restores a saved game, draws the grid once into an off-screen buffer, and writes
 * progress to record stores. update is called each frame: it animates the NPC, plays the conflict
 * flash, slides a cursor in pixel steps, and turns number keys into cell entries or pencil notes.
 * Cells are indexed [x][y], column then row, and changes are drawn into buffer by redrawing only
 * the affected cells, so paint just copies buffer to the screen. The hint tables for the cursor's
 * row, column and block are rebuilt after changes to cells or cursor because the conflict checks
 * read them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Board
{

    private Image buffer = null; // 缓存游戏界面，每次刷新直接显示不直接作用与屏幕

    private Image numImage = null; // 数独数字

    private Image crossImage = null; // X图片

    private Image penImage = null; // 游标图片

    private Graphics graphics = null;

    private int cursorX, cursorY; // 游标X,Y坐标

    /**
     * Cursor cell from the previous update. Set to -1 at level start so that the first update sees
     * a move and redraws the cursor area.
     */
    private int lastCursorX, lastCursorY;

    /**
     * Cursor position in pixels from the top-left cell, kept within 0..160 (8 cells of 20 px).
     * cursorX and cursorY are derived from it only when the cursor has stopped.
     */
    private int offsetX, offsetY;

    private int velX = 0, velY = 0; // 游标移动速度,小于0表示向左上方向移动，大于0表示向右下方向移动

    /**
     * Speeds are in pixels per frame. A direction press raises the speed to at least minSpeed + 1,
     * and each further press adds 1 up to maxSpeed.
     */
    private int maxSpeed = 8;

    private int minSpeed = 2;

    /**
     * When true, number keys write the cell. When false, they toggle pencil notes and the clear
     * key does nothing.
     */
    private boolean noteMode = true;
    /**
     * 游戏9*9表格数据
     */
    private byte cells[][] = new byte[9][9];

    /**
     * 9*9表格关卡数字
     */
    private byte[][] givens = new byte[9][9];

    /**
     * 9*9表格解答数字
     */
    private byte[][] solution = new byte[9][9];

    /**
     * Up to four pencil-note digits per cell, drawn one per corner; 0 marks a free slot.
     */
    private byte[][][] notes = new byte[9][9][4];

    /**
     * Static, so each initLevel sets these anew from the palette row of the current group.
     */
    private static int colorEven, colorOdd, gridColor;

    private int levelIndex = SudokuCanvas.levelNumber;// 当前关卡
    private int groupIndex = SudokuCanvas.stageIndex;// 当前大关卡

    boolean solved = false;

    /**
     * Index [kind][digit-1] holds the position (0..8) of that digit within the cursor's row (0),
     * column (1) or block (2), or -1 when the digit is absent.
     */
    private static byte cellHints[][] = new byte[3][9];// 提示种类3，提示数字9

    private static byte givenHints[][] = new byte[3][9];// 和提示数据种类对应，记录关卡给定数字的位置

    /**
     * One cell per hint kind; [m][0] is -1 when kind m has no conflicting cell.
     */
    private int conflictCells[][] = new int[3][2];// 坐标待提示数组

    /**
     * Set to 6 when a conflict is found. The next update draws the conflict, the update at 1
     * redraws normally, and input is ignored until the timer reaches 0.
     */
    private int flashTimer = 0; // 冲突提示闪烁计时

    /**
     * Makes the next initLevel resume from the saved record; initLevel clears it.
     */
    static boolean restoreFlag = false;

    int animGroup = 0;

    /**
     * Frames since the last digit was entered. After more than 150, a finished NPC animation is
     * replaced from idle group 1.
     */
    private int idleCounter = 0;

    /**
     * NPC动画分组
     */
    private int animGroups[][]={{4,8,14},{2,7,9,11},{3,5,10,13},{6,12}};

    /**
     * 数独cells数据初始化
     */
    public final void initLevel()
    {
        // Save layout: [0] level, [1] stage, [2] elapsed seconds, then 81 cell values in the same
        // order as the puzzle bytes.
        int saveData[] = null;
        if (restoreFlag)
        { // 是否继续上一次游戏,读取上一次游戏数据
            saveData = GameUtil.readRmsInts("shudu_lastProcess");
        }
        solved=false;
        // 初始化游标位置
        this.cursorX = 0;
        cursorY = 0;
        // 偏移
        offsetY = 0;
        offsetX = 0;
        lastCursorX = -1;
        lastCursorY = -1;

        // 游戏数据归零
        cells = new byte[9][9];
        // 关卡数字归零
        givens = new byte[9][9];
        // 关卡答案归零
        solution = new byte[9][9];
        // 9*9空格提示
        notes = new byte[9][9][4];
        // 进行继续游戏
        if (saveData != null)
        {
            // The saved level and stage replace the current ones before the puzzle is read, so the
            // givens match the saved board.
            SudokuCanvas.levelNumber = saveData[0]; // 关卡编号
            SudokuCanvas.stageIndex = saveData[1]; // 大关编号
        }
        levelIndex = SudokuCanvas.levelNumber; // 当前小关卡编号
        groupIndex = SudokuCanvas.stageIndex; // 当前大关卡编号
        // 读取排序好的数独题目和答案
        String path = "/data/mapData.dat";
        // Each puzzle record is 162 bytes, 81 for the puzzle and then 81 for the solution, with
        // 251 levels per group. Since * binds tighter than <<, the offset is (level +
        // group*251)*81*2. For level 3 of group 1 this is (3 + 251) * 162 = 41148.
        byte bs[] = GameUtil.readResourceBytes(path, (levelIndex + groupIndex
                * 251)
                * 81 << 1, 81);

        // 读取前81个字节即题目数据，后81个字节为解谜数据
        for (int m = 0; m < bs.length; m++)
        {
            // Bytes run along a row first: byte m goes to column m % 9, row m / 9, so byte 10
            // lands at x = 1, y = 1. Zero bytes are empty cells.
            cells[m % 9][m / 9] = bs[m];
            givens[m % 9][m / 9] = bs[m];
        }
        // The solution starts 81 bytes after the puzzle, in the same record.
        bs = GameUtil.readResourceBytes(path, ((levelIndex + groupIndex
                * 251) * 81 << 1)
                + 81, 81);
        for (int m = 0; m < bs.length; m++)
        {
            solution[m % 9][m / 9] = bs[m];
        }
        // 读取上次数独答案数据
        if (saveData != null)
        {
            SudokuCanvas.elapsedSeconds = saveData[2];
            // Saved cells overwrite the loaded puzzle. givens still come from the resource, so
            // isGiven keeps protecting the original clues. Pencil notes are not part of the save
            // and start empty.
            for (int m = 3; m < saveData.length; m++)
            {
                cells[(m - 3) % 9][(m - 3) / 9] = (byte) saveData[m];
            }
        }
        // 载入数独所需图片和背景
        numImage = GameUtil.loadImage("/numRel.png");// 数字内存图片
        crossImage = GameUtil.loadImage("/imgX.png");// X图片
        penImage = GameUtil.loadImage("/imgPen.png");// 画笔图片
        // Everything on the board is drawn into this image rather than directly to the screen.
        buffer = Image.createImage(SudokuCanvas.screenWidth,
                SudokuCanvas.screenHeight);// 每次刷新界面存储图片，作用与屏幕
        graphics = buffer.getGraphics();
        // 背景图片
        Image bgImg = GameUtil.loadImage("/bg" + (SudokuCanvas.stageIndex / 2)
                + ".png");
        // The background is drawn only here. Later, cells repaint only their own 19x19 squares
        // over it. stageIndex / 2 picks the image, so two stages share each background.
        graphics.drawImage(bgImg, 0, 0, 0);
        System.gc();
        // 设置9*9颜色背景和表格颜色
        colorEven = SudokuTexts.colorPalette[this.groupIndex][0];
        colorOdd = SudokuTexts.colorPalette[this.groupIndex][1];
        gridColor = SudokuTexts.colorPalette[this.groupIndex][3];
        graphics.setColor(gridColor);
        // 开始画9*9表格
        graphics.setClip(13, 27, 181, 181);
        for (int m = 0; m <= 9; m++)
        {
            graphics.fillRect(13 + m * 20, 27, 1, 181);
        }
        for (int m = 0; m <= 9; m++)
        {
            graphics.fillRect(13, 27 + m * 20, 181, 1);
        }
        // 绘制每个格子的图，如果有已填的数字，高亮显示
        for (int m = 0; m < cells.length; m++)
        {
            for (int n = 0; n < cells[m].length; n++)
            {
                refreshCell(m, n);
            }
        }
        // 更新提示数据
        updateHints();
        // NPC初始动画
        setAnimGroup(0);
        // 是否继续游戏设为false
        restoreFlag = false;
        // Writes the fresh or restored board straight back, so the continue record matches the
        // level just loaded.
        saveProgress();
        // 练练手不记录关卡
        if (SudokuCanvas.practiceMode)
        {
            return;
        }
        // 记录本大关当前关卡
        int[] levelInfo = GameUtil.readRmsInts("shudu_levelInfor");
        // Stores this level as the current entry for its group in the level table, which is
        // indexed by group.
        levelInfo[groupIndex] = levelIndex;
        GameUtil.writeRmsInts("shudu_levelInfor", levelInfo);
    }

    /**
     * 保存当前游戏进度
     */
    public final void saveProgress()
    {
        if (SudokuCanvas.practiceMode)
        {
            return;
        }
        // 84 ints: level, stage, elapsed seconds, then the 81 cells read through getCell in the
        // same x-fastest order.
        int[] data = new int[9 * 9 + 3];
        data[0] = SudokuCanvas.levelNumber;
        data[1] = SudokuCanvas.stageIndex;
        data[2] = (int) SudokuCanvas.elapsedSeconds;

        for (int i = 3; i < data.length; i++)
        {
            data[i] = getCell((i - 3) % 9, (i - 3) / 9);
        }
        GameUtil.writeRmsInts("shudu_lastProcess", data);
    }

    /**
     * 将下一关的初始数据保存为继续游戏进度
     */
    public static void saveNextLevel()
    {
        if (SudokuCanvas.practiceMode)
        {
            return;
        }
        System.out.println("now save rmsName_lastProcess");
        int[] data = new int[9 * 9 + 3];
        // The next level number is held at 250, the last index in a 251-level group.
        data[0] = SudokuCanvas.levelNumber + 1;
        if (data[0] > 250)
            data[0] = 250;
        data[1] = SudokuCanvas.stageIndex;
        data[2] = 0;
        String path = "/data/mapData.dat";
        // Reads only the puzzle half of the next record. The save therefore holds just the givens
        // and restores as an unplayed board with 0 seconds.
        byte[] bs = GameUtil.readResourceBytes(path, (data[0] +
                data[1] * 251)
                * 81 << 1, 81);
        for (int i = 3; i < data.length; i++)
        {
            data[i] = bs[i - 3];
        }
        // 保存为继续游戏初始化的0空白界面，并进行升级
        GameUtil.writeRmsInts("shudu_lastProcess", data);

        int[] levelInfo = GameUtil.readRmsInts("shudu_levelInfor");
        // The level table also advances to the next level for this stage.
        levelInfo[data[1]] = data[0];
        GameUtil.writeRmsInts("shudu_levelInfor", levelInfo);
    }

    // 游戏循环
    public final void update()
    {
        // NPC动画
        NpcSprite.advanceFrame(1);

        idleCounter++;
        // A new animation is chosen only when the current one has finished. It comes from idle
        // group 1 after more than 150 frames without a digit, otherwise from group 0. If the NPC
        // is already in that group, the same animation restarts instead.
        if (NpcSprite.isAtEnd(0))
        {
            if (idleCounter > 150)
            {
                if (this.animGroup != 1)
                {
                    setAnimGroup(1);
                }
                else
                {
                    NpcSprite.resetFrame(0);
                }
            }
            else
            {
                if (this.animGroup != 0)
                {
                    setAnimGroup(0);
                }
                else
                {
                    NpcSprite.resetFrame(0);
                }
            }
        }
        // The flash runs over six updates. At 6 the conflicting cells are redrawn in style 2 and
        // an X is drawn on the cursor cell. At 5..2 nothing is drawn. At 1 the cells are redrawn
        // normally, which also erases the rejected digit that setCell has already cleared from
        // cells.
        if (flashTimer == 6)
        { // 按下填空上下左右或者宫都有空格提示
            for (int m = 0; m < conflictCells.length; m++)
            {
                if (conflictCells[m][0] >= 0)
                { // 以冲突样式重绘相同数字所在格子
                    drawCell(conflictCells[m][0], conflictCells[m][1], 2);
                }
            }
            //X图片
            GameUtil.drawImage(graphics, crossImage, cursorX * 20 + 14 + 4,
                    cursorY * 20 + 28 + 5, 0, 0, 12, 10, 0);
        }
        else if (flashTimer == 1)
        {
            for (int m = 0; m < conflictCells.length; m++)
            {
                if (conflictCells[m][0] != -1)
                {
                    refreshCell(conflictCells[m][0], conflictCells[m][1]);
                }
            }
            refreshCell(cursorX, cursorY);
        }
        // Every flash frame returns here, so keys and cursor motion are ignored until the flash
        // ends.
        if (flashTimer > 0)
        {
            flashTimer--;
            return;
        }
        // 检测屏幕按键，不仅是9宫格内的输入处理，还包括一些特殊键如notemode的切换等
        int key = SudokuCanvas.lastKey;
        if (key == 9)
        {// 左软键，表示填空模式的切换
            this.noteMode = !this.noteMode;
            SudokuCanvas.clearCommand();
            return;
        }
        /**
         * 点击方向Key
         * 游标加速移动，速度限制在minSpeed与maxSpeed之间
         */
        if (key != -1 && key < 4)
        {
            // Each press first raises the speed magnitude to minSpeed, then adds one, capped at
            // maxSpeed. From rest a left press gives -3, and repeated presses reach -8.
            switch (key)
            {
                case 0: // left
                    if (velX > -minSpeed)
                    {
                        velX = -minSpeed;
                    }
                    velX--;
                    if (velX < -maxSpeed)
                    {
                        velX = -maxSpeed;
                    }
                    break;
                case 1: // right
                    // This test uses <= where the left and up cases use a strict comparison, but
                    // the outcome matches: the speed ends at least minSpeed + 1.
                    if (velX <= minSpeed)
                    {
                        velX = minSpeed;
                    }
                    velX++;
                    if (velX > maxSpeed)
                    {
                        velX = maxSpeed;
                    }
                    break;
                case 2: // up
                    if (velY > -minSpeed)
                    {
                        velY = -minSpeed;
                    }
                    velY--;
                    if (velY < -maxSpeed)
                    {
                        velY = -maxSpeed;
                    }
                    break;
                case 3: // down
                    if (velY < minSpeed)
                    {
                        velY = minSpeed;
                    }
                    velY++;
                    if (velY > maxSpeed)
                    {
                        velY = maxSpeed;
                    }
                    break;
            }
            // Moving past either edge wraps to the opposite edge and stops; going right past 160
            // puts the cursor at column 0.
            offsetX += velX;
            offsetY += velY;
            if (offsetX > 8 * 20)
            {
                offsetX = 0;
                velX = 0;
            }
            if (offsetX < 0)
            {
                offsetX = 20 * 8;
                velX = 0;
            }
            if (offsetY > 20 * 8)
            {
                offsetY = 0;
                velY = 0;
            }
            if (offsetY < 0)
            {
                offsetY = 20 * 8;
                velY = 0;
            }
        }
        // With no direction key pressed, the cursor keeps moving at its current speed until it
        // would cross into another cell, then snaps to a cell edge and stops.
        if (key < 0 || key > 3)
        {
            if (velX != 0 || offsetX % 20 != 0)
            { // 过了一个格子
                // 移动后跨入新格子时，对齐到格子边界并停止
                if ((offsetX + 20) / 20 != (offsetX
                        + velX + 20)
                        / 20)
                {
                    // Adding 20 keeps both divisions on non-negative values so that cell indices
                    // compare correctly. Moving right, offset 38 at speed 5 would reach 43 in the
                    // next cell, so it snaps to (38 + 5) / 20 * 20 = 40. Moving left from 23 at -5
                    // would reach 18, so it snaps to 23 / 20 * 20 = 20.
                    offsetX = (offsetX + (velX < 0 ? 0 : velX))
                            / 20 * 20;
                    velX = 0;
                }
                else
                {
                    offsetX += velX;
                }
            }
            if (velY != 0 || offsetY % 20 != 0)
            {
                if ((offsetY + 20) / 20 != (offsetY
                        + velY + 20)
                        / 20)
                {
                    offsetY = (offsetY + (velY < 0 ? 0 : velY))
                            / 20 * 20;
                    velY = 0;
                }
                else
                {
                    offsetY += velY;
                }
            }
        }
        // Final clamp to 0..160 in case the motion above overshot an edge.
        if (offsetX > 20 * 8)
        {
            offsetX = 20 * 8;
            velX = 0;
        }
        if (offsetX < 0)
        {
            offsetX = 0;
            velX = 0;
        }
        if (offsetY > 20 * 8)
        {
            offsetY = 20 * 8;
            velY = 0;
        }
        if (offsetY < 0)
        {
            offsetY = 0;
            velY = 0;
        }
        // 游标停止时，才能进行填空或者回退操作
        if (velX == 0 && velY == 0)
        {
            // The cell index is taken only while stopped, so it changes only once the cursor sits
            // on a cell boundary.
            cursorX = offsetX / 20;
            cursorY = offsetY / 20;
            // 填充功能和删除功能处理
            if (key > 9 && key < 19)// 是否按下了1~9数字
            {
                // 填空
                if (!noteMode)
                {
                    int x = cursorX, y = cursorY;
                    byte val = (byte) (key - 9);// 获得数字1~9
                    // 如果当前格子为空，增加或删除右下角那个填空数字
                    if (cells[x][y] == 0)
                    {
                        // 如果当前右下角数字所在列/行/宫其它地方有此数字,则提示闪烁
                        for (int m = 0; m < 3; m++)
                        {
                            conflictCells[m][0] = -1;
                            // In note mode only givenHints is checked. A digit given in the
                            // cursor's row, column or block flashes that clue and is not noted,
                            // while digits the player entered do not block a note.
                            byte index = givenHints[m][val - 1];
                            if (index >= 0)
                            {
                                flashTimer = 6;
                                // Maps the index stored in the hints back to a cell. Row hints (m
                                // = 0) give x, column hints (m = 1) give y, and block hints (m =
                                // 2) give a position inside the 3x3 block. For example, x = 4, y =
                                // 7 with index 5 gives (5, 7).
                                conflictCells[m][0] = m == 0 ? index : m == 1 ? x
                                        : x - x % 3 + index % 3;
                                conflictCells[m][1] = m == 0 ? y : m == 1 ? index
                                        : y - y % 3 + index / 3;
                            }
                        }
                        if (flashTimer == 6)
                        {
                            GameUtil.playSound(3, 1);
                        }
                        else
                        {
                            // 填空功能
                            boolean found = false;
                            // A note that is already present is removed. Otherwise the digit goes
                            // into the first free slot of the four; if all four are taken, nothing
                            // changes.
                            for (int m = 0; m < notes[x][y].length; m++)
                            {
                                if (notes[x][y][m] == val)
                                { // 取消填空
                                    notes[x][y][m] = 0;
                                    found = true;
                                    refreshCell(x, y);
                                    break;
                                }
                            }
                            if (!found)
                            { // 填空功能
                                for (int m = 0; m < notes[x][y].length; m++)
                                {
                                    if (notes[x][y][m] == 0)
                                    {
                                        notes[x][y][m] = val;
                                        refreshCell(x, y);
                                        break;
                                    }
                                }
                            }
                            updateHints();
                        }
                    }
                    SudokuCanvas.clearCommand();
                }
                else
                {
                    // 填数字,原模式
                    setCell(cursorX, cursorY, (byte) (key - 9));
                    SudokuCanvas.clearCommand();
                }
            }
            else if (key == 4)
            {
                // 填数字模式时清除当前格
                if (noteMode)
                {
                    // The clear key only acts when noteMode is true. setCell with 0 leaves givens
                    // and empty cells untouched.
                    setCell(cursorX, cursorY, (byte) 0);
                }
                SudokuCanvas.clearCommand();
            }
        }
        // When the cursor cell changes, the old and new row, column and block are redrawn, and the
        // hints are rebuilt for the new position. On the first frame the old position is -1: the
        // row and column refreshes skip it, but refreshBlock turns -1 into 0 and redraws the
        // top-left block.
        if (cursorX != lastCursorX || cursorY != lastCursorY)
        { // 光标移动一格，记得刷新
            refreshColumn(lastCursorX, lastCursorY);
            refreshRow(lastCursorX, lastCursorY);
            refreshBlock(lastCursorX, lastCursorY);
            refreshColumn(cursorX, cursorY);
            refreshRow(cursorX, cursorY);
            refreshBlock(cursorX, cursorY);
            updateHints();
            // 格子都进行了数据更新
        }
        lastCursorX = cursorX;
        lastCursorY = cursorY;
    }

    /**
     * 更新提示栏数据，3*9数据
     * 0对应游标所在行，1对应游标所在列，2对应游标所在宫。
     * cellHints记录已填数字在其中的位置，givenHints记录关卡给定数字在其中的位置，
     * 没有出现的数字为-1
     */
    private void updateHints()
    {
        // cellHints is built from cells, which include the givens. givenHints is built from givens
        // only. Both describe the cursor's row, column and block. If a digit appears twice, the
        // last index wins.
        for (int n = 0; n < cellHints[0].length; n++)
        { // 9个格子
            for (int m = 0; m < cellHints.length; m++)
            { // 3种提示
                cellHints[m][n] = -1;
                givenHints[m][n] = -1;
            }
        }
        for (int n = 0; n < 9; n++)
        {
            int val = getCell(n, cursorY);// 已经填入数字
            if (val > 0)
                cellHints[0][val - 1] = (byte) n;
            val = getCell(cursorX, n);
            if (val > 0)
                cellHints[1][val - 1] = (byte) n;
            // Block cells are visited left to right, then top to bottom. For example, n = 5 in the
            // block at (3, 6) is x = 3 + 2, y = 6 + 1.
            val = getCell(cursorX - cursorX % 3 + n % 3, cursorY - cursorY % 3
                    + n / 3);
            if (val > 0)
                cellHints[2][val - 1] = (byte) n;
            // 关卡给定数字
            val = getGiven(n, cursorY);
            if (val > 0)
                givenHints[0][val - 1] = (byte) n;
            val = getGiven(cursorX, n);
            if (val > 0)
                givenHints[1][val - 1] = (byte) n;
            val = getGiven(cursorX - cursorX % 3 + n % 3, cursorY - cursorY % 3
                    + n / 3);
            if (val > 0)
                givenHints[2][val - 1] = (byte) n;
        }
    }

    /**
     * 要被填数字，0则为去除填入
     *
     * @param x
     * @param y
     * @param val
     */
    private void setCell(int x, int y, byte val)
    {
        // Entering the digit a cell already holds clears the cell instead.
        if (cells[x][y] == val)// 不填
            val = 0;

        // Values outside 1..9 other than 0 are ignored. A 0 clears the cell unless it is a given
        // or already empty.
        if (val < 1 || val > 9)
        { // 清除
            if (val != 0)
                return;
            if (!isGiven(x, y))
            { // 是否关卡填入值,不是则删除当前格子数字
                if (cells[x][y] == 0)// 原本为空则无需清除
                    return;
                cells[x][y] = 0;
                refreshCell(x, y);
                updateHints();
            }
        }
        else
        {
            if (isGiven(x, y))
            { // 当前格为答案，直接修改不了答案的
                return;
            }
            // The digit is written and drawn first so that it shows during the conflict flash.
            // cellHints still describe the board before this entry, so the cell itself never
            // counts as a conflict: it held either 0 or a different digit.
            cells[x][y] = val;
            refreshCell(x, y);// 此牵扯到刷新
            for (int m = 0; m < 3; m++)
            {
                conflictCells[m][0] = -1;
                // At both call sites x and y are the cursor cell, so these hints describe its row,
                // column and block.
                byte index = cellHints[m][val - 1];// 相同数字的位置
                if (index >= 0)
                { // 提示填入框体启动
                    flashTimer = 6;
                    // m=0，将move修改为x，m=1，修改为y,m=2，宫的x,y
                    conflictCells[m][0] = m == 0 ? index : m == 1 ? x : x - x % 3
                            + index % 3;
                    conflictCells[m][1] = m == 0 ? y : m == 1 ? index : y - y % 3
                            + index / 3;
                }
            }
            // With no conflict, the cell's notes are cleared and the board is scanned. solved
            // depends only on every cell being non-zero.
            if (flashTimer == 0)
            { // 写入成功
                GameUtil.playSound(2, 1);
                // 消除注释
                for (int m = 0; m < notes[x][y].length; m++)
                {
                    notes[x][y][m] = 0;
                }
                // 重写数据
                cells[x][y] = val;
                refreshCell(x, y);
                // 判断是否结束
                checkSolved:
                {
                    for (int m = 0; m < cells.length; m++)
                    {
                        for (int n = 0; n < cells[m].length; n++)
                        {
                            if (cells[m][n] == 0)
                            {
                                solved = false;
                                break checkSolved;
                            }
                        }
                    }
                    solved = true;
                }
            }
            else
            {
                // On conflict the cell goes back to 0, even if it held another digit before. The
                // screen keeps showing the rejected digit until the flash ends.
                GameUtil.playSound(3, 1);
                cells[x][y] = 0;
            }
            updateHints();
            // The NPC switches to group 3 after an accepted digit and to group 2 after a conflict,
            // and the idle count restarts.
            boolean accepted = flashTimer != 6; // 根据是否冲突切换NPC动画
            setAnimGroup(accepted ? 3 : 2);
            idleCounter = 0;
        }
    }

    // 读取格子数字
    private int getCell(int x, int y)
    {
        // When SudokuCanvas.checkIntegrity6() returns true, every cell reads as 0. This also
        // affects hints, drawing and saving.
        if (SudokuCanvas.checkIntegrity6())
        {
            return 0;
        }
        return cells[x][y];
    }

    private int getGiven(int x, int y)
    {
        return givens[x][y];
    }

    /**
     * A cell is a given when its puzzle byte is non-zero. setCell never overwrites or clears
     * givens.
     */
    private boolean isGiven(int x, int y)
    {
        if (givens[x][y] != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * 游戏界面绘制
     */
    public final void paint()
    {
        // Copies the whole buffer; all board drawing has already gone into buffer.
        Graphics g = SudokuCanvas.screenGraphics;
        g.setClip(0, 0, SudokuCanvas.screenWidth, SudokuCanvas.screenHeight);
        g.drawImage(buffer, 0, 0, 0);
    }

    /**
     * 绘制游标和模式图标
     *
     * @param g 目标画笔
     */
    public final void drawCursor(Graphics g)
    {
        // The pen frame sits 3 px up and left of a cell's interior and follows offsetX and
        // offsetY, so it slides between cells while the cell index lags. The second draw shows the
        // mode icon, taken from source x 29 when noteMode is true and 47 when false.
        GameUtil.drawImage(g, penImage, 14 + offsetX - 2 - 1, 28 + offsetY - 2 - 1, 1, 0, 25, 25, 0);
        GameUtil.drawImage(g, penImage, (SudokuCanvas.screenWidth - 18) / 2, SudokuCanvas.screenHeight - 19, 29 + (noteMode ? 0 : 1) * 18, 5, 18, 18, 0);
        // The NPC is drawn only when sceneId is 5.
        if (SudokuCanvas.sceneId == 5)
        {
            NpcSprite.drawNpc(210, 272);
        }
    }

    /**
     * 更新格子，首先判断该格子是否在数独表格里，然后按所在宫的位置选择背景颜色进行绘制
     *
     * @param x
     * @param y
     * @param style 数字图片的行：0关卡数字，1填入数字，2冲突数字
     */
    private void drawCell(int x, int y, int style)
    {
        if (x < 0 || x > 8 || y < 0 || y > 8)
        {
            return;
        }
        int val = getCell(x, y);
        // Blocks alternate colors. x % 6 > 2 is true only for the middle block column (x 3..5),
        // and likewise for rows. The XOR picks colorOdd when exactly one of the two holds, so x =
        // 4, y = 1 is odd and x = 7, y = 7 is even.
        int bgColor = ((x % 6 > 2) ^ (y % 6 > 2)) ? colorOdd : colorEven;
        drawCell(x, y, val, style, bgColor);
    }

    /**
     * 绘制横坐标，纵坐标
     *
     * @param x
     * @param y
     * @param val
     * @param style
     * @param bgColor
     */
    private void drawCell(int x, int y, int val, int style, int bgColor)
    {
        if (x < 0 || x > 8 || y < 0 || y > 8)
        {
            return;
        }
        if (val < 0 || val > 9)
        {
            return;
        }
        // 格子背景
        graphics.setColor(bgColor);
        // The clip keeps the digit and notes inside this cell's 19x19 interior, leaving the grid
        // lines untouched.
        graphics.setClip(14 + x * 20, 28 + y * 20, 19, 19);
        graphics.fillRect(14 + x * 20, 28 + y * 20, 19, 19);
        // 格子数字
        if (val != 0)
        {
            // The source row of the image is chosen by style: row 0 for givens, 1 for entered
            // digits, 2 for conflicts.
            GameUtil.drawImage(graphics, numImage, 14 + x * 20 + 4,
                    28 + y * 20 + 4, (val - 1) * 11, style * 11, 11, 11, 0);
        }
        // Notes go in the corners: slots 0 and 2 on the left, slots 1 and 3 shifted 12 px right,
        // and slots 2 and 3 shifted 11 px down. Each glyph is taken from miscImage at x (n - 1) *
        // 6, y 16.
        for (int m = 0; m < notes[x][y].length; m++)
        {
            byte n = notes[x][y][m];
            if (n == 0)
            {
                continue;
            }
            GameUtil.drawImage(graphics, SudokuCanvas.miscImage, 14 + x * 20
                    + (m % 2 == 0 ? 0 : 12), 28 + y * 20 + (m < 2 ? 0 : 11),
                    (n - 1) * 6, 16, 6, 7, 0);
        }
    }
    // 更新某个格子
    private void refreshCell(int x, int y)
    {
        // Givens use image row 0 and every other cell uses row 1, so redrawing through here also
        // removes a conflict highlight in row 2.
        int style = 0;
        if (!isGiven(x, y))
            style = 1;// 是否关卡填入格
        drawCell(x, y, style);
    }

    // 更新某列
    private void refreshColumn(int x, int y)
    {
        // Returns without drawing when SudokuCanvas.checkIntegrity16() is true. Otherwise redraws
        // the nine cells that share the given y; x is only range-checked.
        if (SudokuCanvas.checkIntegrity16())
            return;
        if (x < 0 || x > 8 || y < 0 || y > 8)
            return;
        for (int n = 0; n < 9; n++)
        {
            refreshCell(n, y);
        }
    }

    // 更新某行
    private void refreshRow(int x, int y)
    {
        // Redraws the nine cells that share the given x; y is only range-checked.
        if (x < 0 || x > 8 || y < 0 || y > 8)
            return;
        for (int n = 0; n < 9; n++)
        {
            refreshCell(x, n);
        }
    }

    // 更新某个宫,注意传进来的行列是什么，-3-0-3-6-
    private void refreshBlock(int x, int y)
    {
        // Rounds down to the block corner, so 7 gives 6. For -1, Java's remainder is -1, so the
        // result is 0.
        x = x - x % 3;
        y = y - y % 3;
        if (x < 0 || x > 8 || y < 0 || y > 8)
            return;
        for (int n = 0; n < 9; n++)
            refreshCell(x + n % 3, y + n / 3);
    }



    /**
     * 切换NPC动画分组，并随机选择其中一个动画
     *
     * @param value 动画分组
     */
    public final void setAnimGroup(int value)
    {
        // Picks an animation id from the chosen group in animGroups through GameUtil.randomInt,
        // then restarts it from frame 0. Groups 0 to 3 hold 3, 4, 4 and 2 ids.
        this.animGroup = value;
        NpcSprite.setAnimation(
                this.animGroups[this.animGroup][GameUtil
                        .randomInt(this.animGroups[this.animGroup].length)],
                0);
        NpcSprite.resetFrame(0);
    }
}
