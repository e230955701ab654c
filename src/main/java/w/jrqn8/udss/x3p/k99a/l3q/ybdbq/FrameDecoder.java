/*
 * Declares a frame decoder contract: frame count, size, current bitmap, pixel buffer, bitmap
 * config and reset or release calls. It also declares a nested pool through which the decoder
 * obtains int and byte arrays and bitmaps, and returns bitmaps and byte arrays. Implementations
 * are not shown, so call order is not fixed here.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameDecoder {
    int first();

    Bitmap getBitmap();

    int getFrameCount();

    int getHeight();

    int getWidth();

    void release();

    void clear();

    void reset();

    void setConfig(Bitmap.Config config);

    ByteBuffer getPixelBuffer();

    interface BufferPool {
        int[] acquireIntArray(int size);

        byte[] acquireByteArray(int size);

        Bitmap createBitmap(int width, int height, Bitmap.Config config);

        void storeBitmap(Bitmap bitmap);

        void copyPixels(int[] source);

        void releaseByteArray(byte[] data);
    }
}
