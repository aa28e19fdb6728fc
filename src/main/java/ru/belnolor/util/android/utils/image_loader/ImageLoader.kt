package ru.belnolor.util.android.utils.image_loader

import android.graphics.Bitmap
import android.widget.ImageView
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

/**
 * The load callbacks' result and error types are Any, so callers must cast to whatever the
 * installed implementation returns.
 */
interface ImageLoader {

    fun load(
        target: ImageView,
        data: Any?,
        token: String? = null,
        placeholders: ImagePlaceholders? = null,
        transformations: List<ImageTransformation>? = null,
        onFailed: ((errorType: Any) -> Unit)? = null,
        onReady: ((result: Any) -> Unit)? = null
    )

    /**
     * Stops the pending request started for this view by load.
     */
    fun cancel(target: ImageView)

    suspend fun getBitmap(
        data: Any,
        width: Int,
        height: Int,
        transformations: List<ImageTransformation>? = null
    ): Bitmap

    /**
     * True when the image is in the cache, so it can be shown at once.
     */
    suspend fun preload(data: Any): Boolean

    /**
     * ImageSize.Original leaves out explicit dimensions; Custom carries its own width and height.
     */
    suspend fun getBitmap(
        data: Any,
        imageSize: ImageSize,
        transformations: List<ImageTransformation>? = null
    ): Bitmap
}
