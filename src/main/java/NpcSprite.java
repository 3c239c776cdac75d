/**
 * Static, single-animation frame player; all callers share one current animation and frame
 * position.
 */
public final class NpcSprite {
    private static short[][]      npcDrawPos     = null;
     private static short[][][][]  npcFrames      = null;
     private static int            frameIndex     = 0;
    private static int            animId         = 0;
    private static int            subFrame       = 0;
    public static int             frameSpeed     = 1;
    private static int            tickCounter    = 0;
    private static short[][] currentFrames;

    static {
        npcDrawPos     = GameUtil.loadPositions("/data/npcDrawPos.dat");
        npcFrames      = GameUtil.loadFrames("/data/npcFrames.dat");
        currentFrames  = npcFrames[0][0];
    }

    /**
     * Switching animation always restarts at sub-sequence 0 but leaves frameIndex unchanged.
     */
    public static void setAnimation(int npcIndex, int unused) {
        animId         = npcIndex;
        currentFrames  = npcFrames[npcIndex][0];
        subFrame       = 0;
    }

    public static void resetFrame(int initialFrame) {
        frameIndex = 0;
        if (0 > currentFrames.length || frameIndex < 0) {
            frameIndex = 0;
        }
    }

    public static void seekLastFrame(int lastFrame) {
        frameIndex = currentFrames.length - 1;
        if (frameIndex > currentFrames.length || frameIndex < 0) {
            frameIndex = 0;
        }
    }

    /**
     * With frameSpeed 3, three calls add 0, 0, then 1 to frameIndex; frameSpeed must stay above
     * zero.
     */
    public static boolean advanceFrame(int step) {
        boolean wrapped = false;
        tickCounter++;
        frameIndex += tickCounter / frameSpeed;
        // Overrunning the sequence jumps to frame 0 and reports the wrap to the caller.
        if (frameIndex >= currentFrames.length) {
            frameIndex = 0;
            wrapped = true;
        }
        if (tickCounter >= frameSpeed) {
            tickCounter %= frameSpeed;
        }
        return wrapped;
    }

    /**
     * Stops advancing once the last frame is reached, so the animation holds rather than loops.
     */
    public static void updateFrame() {
        if (!isAtEnd(0)) {
            advanceFrame(1);
        }
    }

    /**
     * True when frameIndex is within offset frames of the last one; offset 0 means on the last
     * frame.
     */
    public static boolean isAtEnd(int offset) {
        if (frameIndex >= currentFrames.length - 1 - offset) {
            return true;
        }
        return false;
    }

    public static void drawNpc(int x, int y) {
        GameUtil.drawNpcFrame(null, npcFrames, npcDrawPos, animId, subFrame, frameIndex, x, y);
    }

    public static void drawNpcAt(int x, int y, int npcIndex, int displayType, int poseIndex) {
        GameUtil.drawNpcFrame(null, npcFrames, npcDrawPos, 15, 1, poseIndex, x, y);
    }
}
