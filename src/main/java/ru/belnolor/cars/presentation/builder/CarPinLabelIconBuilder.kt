/*
 * Loads a label icon from a URL on the default dispatcher at a fixed square size. It then draws
 * the icon through one reused image view into a transparent bitmap of that view's size. The
 * CENTER_INSIDE scale type centers the icon and only scales it down, never up.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.withContext
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.domain.DispatchersProvider

class CarPinLabelIconBuilder(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val dispatchers: DispatchersProvider,
) {

    private val markerSize by lazy { Dimens.dimen12 }
    /**
     * Created, measured and laid out once on first use, so every snapshot has the same dimensions.
     * renderToBitmap replaces its image on each call, so concurrent builds must not share it.
     */
    private val imageView by lazy {
        val spec = View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(markerSize, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(markerSize, View.MeasureSpec.EXACTLY)
        )

        AppCompatImageView(context).apply {
            measure(spec, spec)
            layout(0, 0, measuredWidth, measuredHeight)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun renderToBitmap(bitmap: Bitmap): Bitmap {
        imageView.setImageBitmap(bitmap)
        val snapshot = Bitmap.createBitmap(
            imageView.measuredWidth,
            imageView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        snapshot.eraseColor(Color.TRANSPARENT)
        imageView.draw(Canvas(snapshot))

        return snapshot
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun loadMarker(data: Any): Bitmap = withContext(dispatchers.default) {
        imageLoader.getBitmap(data, markerSize, markerSize)
    }

    /**
     * Only loading switches to the default dispatcher; rendering runs in the caller's context and
     * touches the shared view.
     */
    suspend fun build(url: String): Bitmap {
        val marker = loadMarker(url)
        return renderToBitmap(marker)
    }
}
