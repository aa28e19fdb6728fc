/*
 * Custom view that shows one damage photo with a caption and loads the image through an injected
 * ImageLoader. setData first puts the view into the loading state: the shine loader is visible and
 * the caption is hidden and cleared. It then starts the load. The onReady and onFailed callbacks
 * leave that state, showing the damage name on success and an empty caption on failure.
 */
package ru.belnolor.review.ui.damages.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.design_system.Corner
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewDamageBinding
import ru.belnolor.review.presentation.damages.data.ReviewDamageUiData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

internal class ReviewDamageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), KoinComponent {

    private val viewBinding by viewBinding(ViewReviewDamageBinding::bind)

    private val imageLoader by inject<ImageLoader>()

    init {
        // Inflation happens at construction, before setData can reach the binding.
        inflateLayout(R.layout.view_review_damage)
    }

    private val corner20 by lazy { Corner.buttonRadius }

    /**
     * Failure only leaves the loading state, so the caption stays empty and hidden text is shown
     * blank.
     */
    private fun onLoadError(view: ReviewDamageView, error: Any) {
        view.showState(isLoading = false)
    }

    private fun onImageLoaded(
        view: ReviewDamageView,
        data: ReviewDamageUiData,
        resource: Any
    ) {
        view.showState(isLoading = false, label = data.name)
    }

    /**
     * With isLoading true, the text is hidden and the loader is shown. Label defaults to empty, so
     * any call without a label blanks the caption.
     */
    private fun showState(isLoading: Boolean, label: CharSequence = "") = with(viewBinding) {
        textView.setVisible(!isLoading)
        shineLoaderView.setVisible(isLoading)
        textView.text = label
    }

    fun setData(data: ReviewDamageUiData) {
        // Resetting before the load clears the caption left by earlier data, which matters when
        // the view is reused for another item.
        showState(isLoading = true)
        // Images are center-cropped and then given rounded corners of Corner.buttonRadius.
        imageLoader.load(
            target = viewBinding.imageView,
            data = data.url,
            transformations = listOf(
                ImageTransformation.CenterCrop,
                ImageTransformation.RounderCorners(radius = corner20),
            ),
            onFailed = { onLoadError(this, it) },
            onReady = { onImageLoaded(this, data, it) }
        )
    }
}
