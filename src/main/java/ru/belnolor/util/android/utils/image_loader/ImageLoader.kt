package ru.belnolor.util.android.utils.image_loader

import android.widget.ImageView
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

/**
 * Every result and error type is Any, so callers must cast to whatever the installed
 * implementation returns.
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
    ): Any

    suspend fun preload(data: Any): Any

    /**
     * ImageSize.Original leaves out explicit dimensions; Custom carries its own width and height.
     */
    suspend fun getBitmap(
        data: Any,
        imageSize: ImageSize,
        transformations: List<ImageTransformation>? = null
    ): Any
}
