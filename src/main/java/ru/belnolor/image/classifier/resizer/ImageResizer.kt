package ru.belnolor.image.classifier.resizer

import android.graphics.Bitmap

/**
 * Изменение размера Bitmap на нативном уровне
 */
class ImageResizer {
    private companion object {
        init {
            // The native library is loaded on first use of the companion, before
            // resizeBitmapNative can be called.
            System.loadLibrary("image_resize")
        }

        external fun resizeBitmapNative(srcBitmap: Bitmap, dstBitmap: Bitmap): Int
    }

    /**
     * @param src исходный Bitmap
     * @param dst целевой Bitmap
     *
     * @return изменение размера Bitmap прошло успешно
     */
    fun resizeBitmap(src: Bitmap, dst: Bitmap): Boolean {
        // Both bitmaps must be ARGB_8888, or IllegalArgumentException is thrown before any native
        // call.
        if (src.config != Bitmap.Config.ARGB_8888 || dst.config != Bitmap.Config.ARGB_8888) {
            throw IllegalArgumentException("Исходное и целевое изображение должно быть ARGB_8888")
        }
        // A nonzero native result gives false. Any exception thrown by the call is wrapped in
        // ImageResizeException.
        return runCatching { resizeBitmapNative(src, dst) == 0 }
            .getOrElse { throw ImageResizeException(it) }
    }

    /**
     * @param src исходный Bitmap
     * @param width целевая ширина
     * @param height целевая высота
     *
     * @return Bitmap после изменения размера
     */
    fun resizeBitmap(src: Bitmap, width: Int, height: Int): Bitmap {
        val dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            if (!resizeBitmap(src, dst)) {
                throw ImageResizeException(IllegalStateException("Не удалось изменить размер изображения"))
            }
            return dst
        } catch (t: Throwable) {
            // The new bitmap is recycled on failure, so only a bitmap that is returned to the
            // caller stays allocated.
            dst.recycle()
            throw t
        }
    }
}
