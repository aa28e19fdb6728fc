package ru.belnolor.testing

import android.graphics.Bitmap
import android.widget.ImageView
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

/**
 * Sets an image loader that loads nothing, for screens whose views only need the loader the app
 * sets at start to exist (they are shown here without pictures).
 */
fun setNoPictureLoader() = ImageLoaderConfig.setLoader(object : ImageLoader {
    override fun load(
        target: ImageView,
        data: Any?,
        token: String?,
        placeholders: ImagePlaceholders?,
        transformations: List<ImageTransformation>?,
        onFailed: ((errorType: Any) -> Unit)?,
        onReady: ((result: Any) -> Unit)?,
    ) = Unit

    override fun cancel(target: ImageView) = Unit
    override suspend fun getBitmap(data: Any, width: Int, height: Int, transformations: List<ImageTransformation>?): Bitmap = error("no bitmaps here")
    override suspend fun preload(data: Any): Boolean = false
    override suspend fun getBitmap(data: Any, imageSize: ImageSize, transformations: List<ImageTransformation>?): Bitmap = error("no bitmaps here")
})
