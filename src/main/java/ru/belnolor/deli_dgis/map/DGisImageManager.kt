package ru.belnolor.deli_dgis.map

import android.graphics.Bitmap

import ru.alneria.sdk.Context
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.imageFromBitmap

/**
 * Caches map images by bitmap generation id.
 *
 * If an image doesn't exist yet, it will be created automatically.
 * The image cache can be invalidated explicitly.
 */
class DGisImageManager(
    private val context: Context,
) {
    /**
     * The generation id changes whenever the bitmap's pixels change, so a changed bitmap gets a
     * new image. The map is never trimmed and only clearCache empties it.
     */
    private val imageCache: HashMap<Int, Image> = HashMap()

    fun getImage(bitmap: Bitmap): Image {
        return imageCache.getOrPut(bitmap.generationId) {
            imageFromBitmap(context, bitmap)
        }
    }

    /**
     * Drops all cached images.
     */
    fun clearCache() {
        imageCache.clear()
    }
}
