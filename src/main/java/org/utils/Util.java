/*
 * Converts a bitmap to PNG bytes and can recycle it afterwards.
 */
package org.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    /**
     * The bitmap as PNG bytes. With needRecycle the bitmap is recycled and can't be drawn again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress, because encoding needs the pixels; the bytes
            // returned below no longer depend on the bitmap.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
