package ru.fendatia.cbr.prooface.domain

import android.graphics.Bitmap
import android.graphics.Color

import kotlin.Pair

/**
 * Stateless; each call allocates a new 1x1 bitmap.
 */
object BrightnessAnalyzer {

    // Возвращает Pair(цвет пикселя после уменьшения до 1x1, яркость 0..200)
    fun analyze(image: Bitmap): Pair<Int, Float> {
        return try {
            // Уменьшение до 1x1 без фильтрации, берётся единственный пиксель
            val sampleColor = Bitmap.createScaledBitmap(image, 1, 1, false).getPixel(0, 0)

            // Calculate brightness of the sampled pixel
            val r = Color.red(sampleColor) / 255.0
            val g = Color.green(sampleColor) / 255.0
            val b = Color.blue(sampleColor) / 255.0
            // Rec. 709 luma weights on gamma-encoded channels; pure white gives 1.0, so the result
            // spans 0..200.
            val luminance = 0.2126 * r + 0.7152 * g + 0.0722 * b

            Pair(sampleColor, 200f * luminance.toFloat())
        } catch (e: Exception) {
            // Any scaling or pixel-read failure yields black with zero brightness instead of
            // propagating.
            Pair(0, 0f)
        }
    }
}
