/*
 * Loads a car dot marker icon on the default dispatcher and scales it to a 40 dp square, using a
 * bundled drawable when the URL is blank or loading throws.
 */
package ru.belnolor.cars.presentation.builder

import android.graphics.Bitmap
import kotlinx.coroutines.withContext
import ru.belnolor.cars.R
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.ImageUtil
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageSize
import ru.belnolor.util.domain.DispatchersProvider

class CarDotMarkerBuilder(
    private val imageLoader: ImageLoader,
    private val dispatchers: DispatchersProvider,
) {

    /**
     * Square edge in pixels, computed once on first use and used both as the requested load size
     * and as the scale-to-fit bounds.
     */
    private val iconSize by lazy { 40.dpToPx() }

    suspend fun build(iconUrl: String): Bitmap = withContext(dispatchers.default) {
        // A blank URL is replaced by the bundled drawable id, so the loader gets either a String
        // or an Int resource.
        val data = iconUrl.ifBlank { R.drawable.h }

        // Fall back to the bundled dot icon if loading the given one fails
        runCatching {
            loadBitmap(data)
        }.getOrElse {
            loadBitmap(R.drawable.h)
        }
    }

    private suspend fun loadBitmap(data: Any): Bitmap {
        val bitmap = imageLoader.getBitmap(data, ImageSize.Custom(iconSize, iconSize))
        return with(ImageUtil) { bitmap.scaleToFit(iconSize, iconSize) }
    }
}
