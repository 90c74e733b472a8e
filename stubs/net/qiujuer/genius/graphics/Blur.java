// Stand-in for Genius-Android's graphics library (net.qiujuer.genius.graphics.Blur), which no
// registry serves; it blurs in native code. This one is plain Java: a box blur run twice across and
// twice down, near the stack blur's look. Like the native one it blurs the bitmap's own pixels, so
// a caller may ignore the result; an ARGB_8888 bitmap is blurred (immutable ones too, as the native
// code writes their pixels), any other config is given back unchanged.
package net.qiujuer.genius.graphics;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class Blur {

    private Blur() {
    }

    public static Bitmap onStackBlurClip(Bitmap original, int radius) {
        if (original == null || radius < 1 || original.getConfig() != Bitmap.Config.ARGB_8888) {
            return original;
        }
        int stride = original.getRowBytes();
        ByteBuffer buffer = ByteBuffer.allocate(stride * original.getHeight());
        original.copyPixelsToBuffer(buffer);
        byte[] pixels = buffer.array();
        int width = original.getWidth();
        int height = original.getHeight();
        int[] line = new int[Math.max(width, height)];
        // Each of the four bytes of a pixel is blurred on its own; the colours are premultiplied by
        // alpha in memory, which is what a blur should average.
        for (int pass = 0; pass < 2; pass++) {
            for (int channel = 0; channel < 4; channel++) {
                for (int y = 0; y < height; y++) {
                    boxLine(pixels, y * stride + channel, 4, width, radius, line);
                }
                for (int x = 0; x < width; x++) {
                    boxLine(pixels, x * 4 + channel, stride, height, radius, line);
                }
            }
        }
        buffer.rewind();
        original.copyPixelsFromBuffer(buffer);
        return original;
    }

    /**
     * Replaces each of the n samples at offset + i * step by the mean of the samples i - radius to
     * i + radius, the ends repeated past the edges.
     */
    private static void boxLine(byte[] pixels, int offset, int step, int n, int radius, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[offset + i * step] & 0xff;
        }
        int window = 2 * radius + 1;
        int sum = 0;
        for (int i = -radius; i <= radius; i++) {
            sum += line[clamp(i, n)];
        }
        for (int i = 0; i < n; i++) {
            pixels[offset + i * step] = (byte) (sum / window);
            sum += line[clamp(i + radius + 1, n)] - line[clamp(i - radius, n)];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : i >= n ? n - 1 : i;
    }
}
