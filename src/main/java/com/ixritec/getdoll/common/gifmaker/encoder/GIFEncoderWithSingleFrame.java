package com.ixritec.getdoll.common.gifmaker.encoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes one frame of an animated GIF into its own part file, so frames can be encoded in
 * parallel and the part files joined byte by byte in frame order afterwards:
 * <ul>
 * <li>{@link #addFirstFrame} writes the GIF header, the logical screen (the frame's size), the
 * global colour table and the endless-loop extension, then the frame;</li>
 * <li>{@link #addFrame} writes the frame only;</li>
 * <li>{@link #addLastFrame} writes the frame and the GIF trailer.</li>
 * </ul>
 * All frames use one fixed 256-colour palette (3 bits red, 3 bits green, 2 bits blue), so the
 * global colour table of the first part serves every frame. A write error is printed and leaves
 * the part file incomplete or missing.
 */
public class GIFEncoderWithSingleFrame {

    private static final int LZW_MIN_CODE_SIZE = 8;
    private static final int MAX_CODE = 4096;

    /**
     * Frame delay in hundredths of a second.
     */
    private int delay = 0;

    /**
     * Sets the delay of the frame to 100 / fps hundredths of a second (rounded); 0 is ignored.
     */
    public void setFrameRate(float fps) {
        if (fps != 0f) {
            delay = Math.round(100f / fps);
        }
    }

    public void addFirstFrame(String path, Bitmap frame) {
        writePart(path, frame, true, false);
    }

    public void addFrame(String path, Bitmap frame) {
        writePart(path, frame, false, false);
    }

    public void addLastFrame(String path, Bitmap frame) {
        writePart(path, frame, false, true);
    }

    private void writePart(String path, Bitmap frame, boolean first, boolean last) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (first) {
            writeString(out, "GIF89a");
            writeShort(out, width);
            writeShort(out, height);
            // global colour table present, 8 bits colour resolution, 2^(7+1) = 256 entries
            out.write(0x80 | 0x70 | 0x07);
            out.write(0); // background colour index
            out.write(0); // pixel aspect ratio
            writePalette(out);
            writeLoopExtension(out);
        }
        writeGraphicControl(out);
        writeImageDescriptor(out, width, height);
        writePixels(out, frame, width, height);
        if (last) {
            out.write(0x3B);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            out.writeTo(fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void writePalette(ByteArrayOutputStream out) {
        for (int i = 0; i < 256; i++) {
            out.write(((i >> 5) & 0x07) * 255 / 7);
            out.write(((i >> 2) & 0x07) * 255 / 7);
            out.write((i & 0x03) * 255 / 3);
        }
    }

    /**
     * Netscape application extension: loop the animation forever.
     */
    private static void writeLoopExtension(ByteArrayOutputStream out) {
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        writeString(out, "NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(out, 0);
        out.write(0);
    }

    private void writeGraphicControl(ByteArrayOutputStream out) {
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write(0); // no disposal, no transparency
        writeShort(out, delay);
        out.write(0); // transparent colour index (unused)
        out.write(0);
    }

    private static void writeImageDescriptor(ByteArrayOutputStream out, int width, int height) {
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        out.write(0); // no local colour table, not interlaced
    }

    private static void writePixels(ByteArrayOutputStream out, Bitmap frame, int width, int height) {
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            int r = ((c >> 16) & 0xFF) * 7 + 127;
            int g = ((c >> 8) & 0xFF) * 7 + 127;
            int b = (c & 0xFF) * 3 + 127;
            indexed[i] = (byte) (((r / 255) << 5) | ((g / 255) << 2) | (b / 255));
        }
        out.write(LZW_MIN_CODE_SIZE);
        new LzwWriter(out).compress(indexed);
        out.write(0); // block terminator
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /**
     * GIF variable-length LZW: codes of 9 to 12 bits packed least significant bit first, in data
     * sub-blocks of at most 255 bytes.
     */
    private static class LzwWriter {
        private final ByteArrayOutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int accumulator;
        private int accumulatedBits;
        private final int clearCode = 1 << LZW_MIN_CODE_SIZE;
        private final int endCode = clearCode + 1;
        private int codeSize;
        private int nextCode;
        private boolean clearPending;
        private final Map<Integer, Integer> table = new HashMap<>();

        LzwWriter(ByteArrayOutputStream out) {
            this.out = out;
        }

        void compress(byte[] pixels) {
            codeSize = LZW_MIN_CODE_SIZE + 1;
            nextCode = clearCode + 2;
            output(clearCode);
            if (pixels.length > 0) {
                int prefix = pixels[0] & 0xFF;
                for (int i = 1; i < pixels.length; i++) {
                    int c = pixels[i] & 0xFF;
                    int key = (prefix << 8) | c;
                    Integer code = table.get(key);
                    if (code != null) {
                        prefix = code;
                        continue;
                    }
                    output(prefix);
                    if (nextCode < MAX_CODE) {
                        table.put(key, nextCode++);
                    } else {
                        table.clear();
                        nextCode = clearCode + 2;
                        clearPending = true;
                        output(clearCode);
                    }
                    prefix = c;
                }
                output(prefix);
            }
            output(endCode);
            if (accumulatedBits > 0) {
                writeByte(accumulator & 0xFF);
                accumulator = 0;
                accumulatedBits = 0;
            }
            flushBlock();
        }

        /**
         * Writes one code, then widens the code size once the next code to assign no longer fits
         * (or resets it after a clear code).
         */
        private void output(int code) {
            accumulator |= code << accumulatedBits;
            accumulatedBits += codeSize;
            while (accumulatedBits >= 8) {
                writeByte(accumulator & 0xFF);
                accumulator >>>= 8;
                accumulatedBits -= 8;
            }
            if (clearPending) {
                codeSize = LZW_MIN_CODE_SIZE + 1;
                clearPending = false;
            } else if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
        }

        private void writeByte(int b) {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) {
                flushBlock();
            }
        }

        private void flushBlock() {
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }
    }
}
