import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public final class GameUtil implements PlayerListener {
    private static GameUtil instance = null;
    public static boolean   soundEnabled   = true;
     private static int      currentSound   = -1;
     private static Player   player          = null;
     private static InputStream midiStream  = null;
     private static Vector   splitBuffer     = null;
     private static Random   random          = new Random();
     private static int[]    digitCache      = null;
    static {
        instance = new GameUtil();
    }

    /**
     * Always reads one 81-byte block after skipping skipBytes; on any failure the buffer may be
     * null or partly zero-filled.
     */
    public static byte[] readResourceBytes(String path, int skipBytes, int unused) {
        DataInputStream dis = null;
        byte[] buf = null;
        try {
            dis = new DataInputStream(instance.getClass().getResourceAsStream(path));
            dis.skip(skipBytes);
            buf = new byte[81];
            dis.read(buf, 0, 81);
        } catch (Exception e) {
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
                // Failures while closing are swallowed so the buffer is still returned.
                System.gc();
            } catch (Exception e2) {
            }
        }
        return buf;
    }

    /**
     * Format: a signed 16-bit count followed by that many shorts; a read error yields null or a
     * partly filled array.
     */
    private static short[] readShortArray(DataInputStream dis) {
        short[] arr = null;
        try {
            arr = new short[dis.readShort()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = dis.readShort();
            }
        } catch (Exception e) {
        }
        return arr;
    }

    /**
     * Nested readers share this count-then-items layout at every depth, so the files are read
     * strictly in order.
     */
    private static short[][] readShortMatrix(DataInputStream dis) {
        short[][] mat = null;
        try {
            mat = new short[dis.readShort()][];
            for (int i = 0; i < mat.length; i++) {
                mat[i] = readShortArray(dis);
            }
        } catch (Exception e) {
        }
        return mat;
    }

    private static short[][][] readShortCube(DataInputStream dis) {
        short[][][] cube = null;
        try {
            cube = new short[dis.readShort()][][];
            for (int i = 0; i < cube.length; i++) {
                cube[i] = readShortMatrix(dis);
            }
        } catch (Exception e) {
        }
        return cube;
    }

    private static short[][][][] readShortTensor(DataInputStream dis) {
        short[][][][] tensor = null;
        try {
            tensor = new short[dis.readShort()][][][];
            for (int i = 0; i < tensor.length; i++) {
                tensor[i] = readShortCube(dis);
            }
        } catch (Exception e) {
        }
        return tensor;
    }

    /**
     * Returns null when the resource is absent, leaving NPC frames unusable.
     */
    public static short[][][][] loadFrames(String path) {
        short[][][][] data = null;
        try {
            DataInputStream dis = new DataInputStream(instance.getClass().getResourceAsStream(path));
            data = readShortTensor(dis);
            dis.close();
        } catch (Exception e) {
        }
        return data;
    }

    public static short[][] loadPositions(String path) {
        short[][] data = null;
        try {
            DataInputStream dis = new DataInputStream(instance.getClass().getResourceAsStream(path));
            data = readShortMatrix(dis);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Image loadImage(String name) {
        Image img = null;
        try {
            img = Image.createImage("/images" + name);
        } catch (Exception e) {
        }
        return img;
    }

    public static void playSound(int soundId, int unused) {
        if (!soundEnabled) {
            return;
        }
        // Recreates the player only when the sound changes or none exists; replaying the same id
        // reuses it.
        if (currentSound != soundId || player == null) {
            stopSound();
            player = createPlayer("/sound/" + soundId + ".mid");
        }
        currentSound = soundId;
        try {
            if (player.getState() < Player.REALIZED) {
                player.realize();
            }
            if (player.getState() < Player.PREFETCHED) {
                player.prefetch();
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e + "==");
        }
    }

    public static void stopSound() {
        try {
            if (player == null) {
                return;
            }
            // Only a started player needs stop before close; close then releases it either way.
            if (player.getState() == Player.STARTED) {
                player.stop();
            }
            player.close();
            player = null;
            System.gc();
        } catch (Exception e) {
        }
    }

    private static Player createPlayer(String path) {
        Player p = null;
        try {
            midiStream = instance.getClass().getResourceAsStream(path);
            p = Manager.createPlayer(midiStream, "audio/midi");
        } catch (Exception e) {
        }
        return p;
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
    }

    /**
     * Reads record 1 as big-endian 32-bit ints; trailing bytes beyond a multiple of four are
     * ignored.
     */
    public static int[] readRmsInts(String recordName) {
        System.out.println("we read rms:" + recordName);
        int[] result = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(recordName, false);
            byte[] data = rs.getRecord(1);
            result = new int[data.length / 4];
            for (int i = 0; i < result.length; i++) {
                // The masks on the shifted bytes keep sign extension from corrupting the upper
                // bits of each int.
                result[i] = (~0 & data[i * 4] << 24) + (0xffffff & data[i * 4 + 1] << 16)
                        + (0xffff & data[i * 4 + 2] << 8) + (0xff & data[i * 4 + 3]);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Existence is checked before opening because the store may be created here, and then record 1
     * must be added rather than set.
     */
    public static void writeRmsInts(String recordName, int[] values) {
        System.out.println("we write rms:" + recordName);
        try {
            boolean exists = rmsExists(recordName);
            RecordStore rs = RecordStore.openRecordStore(recordName, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < values.length; i++) {
                dos.writeInt(values[i]);
            }
            byte[] data = bos.toByteArray();
            if (!exists) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * A missing store throws on open and counts as not existing, as does an empty one.
     */
    public static boolean rmsExists(String recordName) {
        int count = 0;
        try {
            RecordStore rs = RecordStore.openRecordStore(recordName, false);
            count = rs.getNumRecords();
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        return count != 0;
    }

    /**
     * Seeds both save stores only when absent, so existing progress is never overwritten.
     */
    public static void initSaveData() {
        int[] levelInfor = new int[4];
        if (!rmsExists("shudu_levelInfor")) {
            writeRmsInts("shudu_levelInfor", levelInfor);
        }
        if (!rmsExists("shudu_unLockedLevels")) {
            writeRmsInts("shudu_unLockedLevels", SudokuCanvas.hintCosts);
        }
    }

    /**
     * A '|' forces a break and is dropped; otherwise a line breaks before the character that
     * pushes the width past maxWidth. The delimiter argument is not used.
     */
    static String[] wrapText(String text, char delimiter, int maxWidth) {
        int lineStart = 0;
        int charWidth = 0;
        int len = text.length();
        if (splitBuffer == null) {
            splitBuffer = new Vector();
        }
        splitBuffer.removeAllElements();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            charWidth += SudokuCanvas.font.charWidth(c);
            if (c == '|') {
                splitBuffer.addElement(text.substring(lineStart, i));
                charWidth = 0;
                lineStart = i + 1;
            } else if (charWidth > maxWidth) {
                splitBuffer.addElement(text.substring(lineStart, i));
                // The overflowing character starts the next line, so its width is carried over.
                charWidth = SudokuCanvas.font.charWidth(c);
                lineStart = i;
            }
        }
        // Always adds the remainder, so an empty text yields one empty line.
        splitBuffer.addElement(text.substring(lineStart, len));
        String[] lines = new String[splitBuffer.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = (String) splitBuffer.elementAt(i);
        }
        // The shared buffer is reused across calls, so callers must not keep it; they get a fresh
        // array.
        System.gc();
        return lines;
    }

    /**
     * Resets the clip to the full clipW by clipH area first, because earlier draws may leave a
     * narrower clip.
     */
    private static void drawClipped(Graphics g, Image img, int destX, int destY, int srcX, int srcY,
            int w, int h, int transform, int clipW, int clipH) {
        if (img == null) {
            return;
        }
        try {
            g.setClip(0, 0, clipW, clipH);
            // the game's own transform codes, mapped onto drawRegion transforms
            switch (transform) {
            case 0:
                // The untransformed case clips to the destination box and offsets the whole image
                // so only the source region shows.
                g.clipRect(destX, destY, w, h);
                g.drawImage(img, destX - srcX, destY - srcY, 0);
                break;
            case 1:
                g.drawRegion(img, srcX, srcY, w, h, Sprite.TRANS_ROT270, destX, destY, 0);
                break;
            case 2:
                g.drawRegion(img, srcX, srcY, w, h, Sprite.TRANS_ROT180, destX, destY, 0);
                break;
            case 3:
                g.drawRegion(img, srcX, srcY, w, h, Sprite.TRANS_ROT90, destX, destY, 0);
                break;
            case 4:
                g.drawRegion(img, srcX, srcY, w, h, Sprite.TRANS_MIRROR, destX, destY, 0);
                break;
            case 5:
                g.drawRegion(img, srcX, srcY, w, h, Sprite.TRANS_MIRROR_ROT180, destX, destY, 0);
                break;
            case 10:
                g.drawRegion(img, srcX, srcY, w, h, Sprite.TRANS_MIRROR_ROT180, destX, destY, 0);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            System.out.println("draw excetion****    x:" + destX
                    + ",y:" + destY + ",_x:" + srcX
                    + ",_y:" + srcY + ",_w:" + w
                    + ",_h:" + h);
        }
    }

    public static void drawImage(Graphics g, Image img, int destX, int destY, int srcX, int srcY,
            int w, int h, int transform) {
        drawClipped(g, img, destX, destY, srcX, srcY, w, h, transform,
                SudokuCanvas.screenWidth, SudokuCanvas.screenHeight);
    }

    public static void drawImageAt(Image img, int x, int y, int unused) {
        drawClipped(SudokuCanvas.screenGraphics, img, x, y, 0, 0,
                img.getWidth(), img.getHeight(), 0,
                SudokuCanvas.screenWidth, SudokuCanvas.screenHeight);
    }

    /**
     * The result is in 0 to max-1; max must be positive.
     */
    public static int randomInt(int max) {
        return Math.abs(random.nextInt()) % max;
    }

    /**
     * Frames are triples of part index and x, y offset; each part is centred on x+ox, y+oy.
     */
    public static void drawNpcFrame(Image unused, short[][][][] npcFrames, short[][] npcDrawPos,
            int anim, int subFrame, int frame, int x, int y) {
        if (anim < 0 || anim >= npcFrames.length) {
            return;
        }
        // An out-of-range frame is clamped to the first or last frame instead of failing.
        if (frame >= npcFrames[anim][subFrame].length) {
            frame = npcFrames[anim][subFrame].length - 1;
        } else if (frame < 0) {
            frame = 0;
        }
        Graphics g = SudokuCanvas.screenGraphics;
        short[] framePart = npcFrames[anim][subFrame][frame];

        for (int part = 0; part < framePart.length / 3; part++) {
            short idx = framePart[part * 3];
            short sx = npcDrawPos[idx][1];
            short sy = npcDrawPos[idx][2];
            short sw = npcDrawPos[idx][3];
            short sh = npcDrawPos[idx][4];
            short ox = framePart[part * 3 + 1];
            short oy = framePart[part * 3 + 2];
            int ax = x + ox - sw / 2;
            int ay = y + oy - sh / 2;
            short imgIdx = npcDrawPos[idx][0];
            Image img = SudokuCanvas.guyImages[imgIdx];

            // Parts wholly off screen are skipped before drawing.
            if (ax + sw < 0 || ax > SudokuCanvas.screenWidth
                    || ay + sh < 0 || ay > SudokuCanvas.screenHeight) {
                continue;
            }
            // A sixth entry in a part record selects a transform; shorter records draw
            // untransformed.
            if (npcDrawPos[idx].length <= 5) {
                drawImage(g, img, ax, ay, sx, sy, sw, sh, 0);
            } else {
                drawImage(g, img, ax, ay, sx, sy, sw, sh, npcDrawPos[idx][5]);
            }
        }
    }

    /**
     * The anchor follows Graphics flags; the clip is left set to the text box afterwards.
     */
    public static void drawText(String text, int x, int y, int color, int anchor) {
        Graphics g = SudokuCanvas.screenGraphics;
        g.setFont(SudokuCanvas.font);
        g.setColor(color);
        int w = SudokuCanvas.font.stringWidth(text);
        int h = SudokuCanvas.font.getHeight();
        int ox = 0, oy = 0;
        if ((anchor & Graphics.LEFT) != 0) {
            ox = 0;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            ox = -(w / 2);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            ox = -w;
        }
        if ((anchor & Graphics.TOP) != 0) {
            oy = 0;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            oy = -(h / 2);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            oy = -h;
        }
        g.setClip(x + ox, y + oy, w, h);
        g.drawString(text, x + ox, y + oy, 0);
    }

    public static void drawImageAnchored(Image img, int x, int y, int segment, int anchor) {
        if (img == null) {
            return;
        }
        Graphics g = SudokuCanvas.screenGraphics;
        int ox = 0, oy = 0;
        int rx = 0, ry = 0, rw = 0, rh = 0;
        // The segment range is checked against the image width, not against the mask table size.
        if (segment >= 0 && segment < img.getWidth()) {
            rx = SudokuTexts.softKeyRegions[segment][0];
            ry = SudokuTexts.softKeyRegions[segment][1];
            rw = SudokuTexts.softKeyRegions[segment][2];
            rh = SudokuTexts.softKeyRegions[segment][3];
        } else {
            rx = 0;
            ry = 0;
            rw = img.getWidth();
            rh = img.getHeight();
        }
        if ((anchor & Graphics.LEFT) != 0) {
            ox = 0;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            ox = -(rw / 2);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            ox = -rw;
        }
        if ((anchor & Graphics.TOP) != 0) {
            oy = 0;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            oy = -(rh / 2);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            oy = -rh;
        }
        g.setClip(x + ox, y + oy, rw, rh);
        g.drawImage(img, x - rx + ox, y - ry + oy, 0);
        // Restores the full-screen clip so later draws are not cut to this region.
        g.setClip(0, 0, SudokuCanvas.screenWidth, SudokuCanvas.screenHeight);
    }

    /**
     * The value is padded with leading zeros to digitCount; 7 with digitCount 3 draws 0, 0, 7.
     * Digits sit side by side in the strip starting at srcX.
     */
    public static void drawNumber(Image img, int value, int x, int y, int srcX, int srcY,
            int digitW, int digitH, int digitCount) {
        int count = 1;
        int divisor = 10;
        while (value / divisor >= 1) {
            count++;
            divisor *= 10;
        }
        if (count < digitCount) {
            count = digitCount;
        }
        // The digit array is reused between calls and reallocated only when the length changes.
        if (digitCache == null || count != digitCache.length) {
            digitCache = new int[count];
        }
        for (int i = 0; i < digitCache.length; i++) {
            digitCache[digitCache.length - i - 1] = value % 10;
            value /= 10;
        }
        for (int i = 0; i < digitCache.length; i++) {
            drawImage(SudokuCanvas.screenGraphics, img, x + i * digitW, y,
                    srcX + digitCache[i] * digitW, srcY, digitW, digitH, 0);
        }
    }
}
