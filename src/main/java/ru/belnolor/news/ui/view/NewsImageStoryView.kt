/*
 * Story cell for the stories list that measures itself as a square, with height set equal to
 * width. setImage shows either a file-based image in badgeView, with center-crop and sheet-radius
 * corners, or a card filled with the given color. The color card is used when the url is null or
 * empty, or when loading fails. Taps on imageView go to an optional delete listener. footerView
 * gets a listener that does nothing, so its taps stop there. setDeleteEnabled sets clickability on
 * both views together. setOpened switches the header gradient, and setTitle sets the text and an
 * optional color.
 */
package ru.belnolor.news.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import java.io.File
import kotlin.jvm.JvmOverloads
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.design_system.Corner
import ru.belnolor.news.R
import ru.belnolor.news.databinding.ViewNewsImageStoryItemBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setViewClickable
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

internal class NewsImageStoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), KoinComponent {

    private val imageLoader by inject<ImageLoader>()

    private val viewBinding by viewBinding(ViewNewsImageStoryItemBinding::bind)

    /**
     * While this is null, taps on imageView do nothing.
     */
    private var deleteClickListener: (() -> Unit)? = null

    init {
        // The layout has to be inflated before the binding is read and the listeners are attached.
        inflateLayout(R.layout.view_news_image_story_item)

        viewBinding.imageView.setOnClickListener(::onDeleteClicked)
        // An empty listener makes the footer clickable, so it consumes its own taps instead of
        // letting them reach the views beneath it.
        viewBinding.footerView.setOnClickListener(::ignoreClick)
    }

    private fun ignoreClick(view: View) {
        // no op
    }

    private fun onDeleteClicked(view: View) {
        deleteClickListener?.invoke()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is replaced with the measured width; a width of 360 px gives an exact
        // height of 360 px.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun setImage(url: String?, backgroundColor: Int) {
        with(viewBinding) {
            // Null or empty skips the loader entirely and shows the color card.
            if (url.isNullOrEmpty()) {
                showColorBackground(this, backgroundColor)
                return
            }

            // Visibility is switched only in the callbacks; until one of them fires, the views
            // keep their earlier state.
            imageLoader.load(
                target = badgeView,
                data = File(url),
                transformations = listOf(
                    ImageTransformation.CenterCrop, ImageTransformation.RounderCorners(Corner.sheetRadius)
                ),
                onFailed = { throwable -> showFallbackOnError(this, backgroundColor, throwable) },
                onReady = { drawable -> showImageOnSuccess(this, drawable) },
            )
        }
    }

    /**
     * Passing null clears the listener, so later taps on imageView do nothing.
     */
    fun setDeleteClickListener(listener: (() -> Unit)?) {
        deleteClickListener = listener
    }

    fun setDeleteEnabled(enabled: Boolean) {
        with(viewBinding) {
            // The same flag goes to both views, so the delete target and the footer are enabled or
            // disabled together.
            imageView.setViewClickable(enabled)
            footerView.setViewClickable(enabled)
        }
    }

    fun setOpened(isOpened: Boolean) {
        viewBinding.headerView.setBackgroundResource(
            if (isOpened) R.drawable.bg_gradient_story_opened else R.drawable.bg_gradient_story_unopened
        )
    }

    fun setTitle(title: String?, textColor: Int?) {
        with(viewBinding.titleView) {
            setText(title)
            // A null color leaves whatever text color the view already has.
            if (textColor != null) setTextColor(textColor)
        }
    }

    /**
     * The throwable is not used; a failed load looks the same as a missing url.
     */
    private fun showFallbackOnError(binding: ViewNewsImageStoryItemBinding, backgroundColor: Int, throwable: Any) {
        showColorBackground(binding, backgroundColor)
    }

    private fun showColorBackground(
        binding: ViewNewsImageStoryItemBinding,
        backgroundColor: Int,
    ) {
        with(binding) {
            badgeView.setVisible(false)
            cardView.apply {
                setCardBackgroundColor(backgroundColor)
                setVisible(true)
            }
        }
    }

    /**
     * The drawable is not used here; only the visibility of the image and the card changes.
     */
    private fun showImageOnSuccess(binding: ViewNewsImageStoryItemBinding, drawable: Any) {
        with(binding) {
            showImage(binding)
        }
    }

    private fun showImage(binding: ViewNewsImageStoryItemBinding) {
        with(binding) {
            badgeView.setVisible(true)
            cardView.setVisible(false)
        }
    }
}
