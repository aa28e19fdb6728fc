/*
 * Decodes image bytes, rotates them, stamps the given text lines in the top-right corner and
 * writes the result to a new file, which is returned. The decoded bitmap is copied into a rotated
 * bitmap and freed. The text is then laid out by a WatermarkView sized to that bitmap and drawn
 * onto it through a Canvas. The bitmap is compressed into the file and freed, and a write failure
 * deletes the file and rethrows.
 */
package ru.belnolor.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import ru.belnolor.util.android.utils.createImageFile
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

internal class ImageHelper {

    fun saveWatermarkedImage(
        context: Context,
        bytes: ByteArray,
        rotationDegrees: Int,
        compression: Int,
        format: Bitmap.CompressFormat,
        watermarkContent: List<String>
    ): File {
        val bitmapFactoryOptions = BitmapFactory.Options().apply {
            inMutable = true
        }
        val bitmap = BitmapFactory.decodeByteArray(
            /* data = */ bytes,
            /* offset = */ 0,
            /* length = */ bytes.size,
            /* opts = */ bitmapFactoryOptions
        )
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix().apply {
            postRotate(rotationDegrees.toFloat())
        }
        // The matrix swaps the output size for 90 or 270 degrees, so a 4000x3000 input rotated 90
        // gives 3000x4000; only this copy is used from here on, so the decoded source is recycled.
        val bitmapWithWatermark: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        bitmap.recycle()

        // Не рисуем водяной знак, если нет никакой информации.
        if (watermarkContent.isNotEmpty()) {
            // Склеиваем строки через \n, пустые строки не выводим.
            val watermarkStringBuilder = StringBuilder()
            // Blank entries add no text, but the line break after every entry except the last is
            // still written.
            watermarkContent.forEachIndexed { index, content ->
                content.ifBlank { null }?.let { watermarkStringBuilder.append(it) }
                if (index != watermarkContent.lastIndex) {
                    watermarkStringBuilder.append("\n")
                }
            }

            val canvas = Canvas(bitmapWithWatermark)
            val watermarkView = WatermarkView(context).apply {
                text = watermarkStringBuilder.toString()
                maxWidth = canvas.width
                updateTextSize(canvas.height,canvas.width)
                layout(0, 0, canvas.width, canvas.height)
            }
            canvas.save()
            // The view was laid out at the canvas width, so this offset is zero and the text lands
            // top-right through the view's gravity; save and restore limit the translation to this
            // draw.
            canvas.translate(bitmapWithWatermark.width.toFloat() - watermarkView.width, 0f)
            watermarkView.draw(canvas)
            canvas.restore()
        }

        val createImageFile = createImageFile(context, format.name)
        try {
            val bos = BufferedOutputStream(FileOutputStream(createImageFile))
            bitmapWithWatermark.compress(format, compression, bos)
            bitmapWithWatermark.recycle()
            bos.close()
            return createImageFile
        } catch (e: Exception) {
            Timber.e(e)
            createImageFile.delete()
            throw e
        }
    }
}
