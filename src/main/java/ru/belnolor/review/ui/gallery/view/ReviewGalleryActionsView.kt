/*
 * Shows the gallery's action page: a title, an optional action button and a clickable primary
 * image whose margins come from the data. The layout is inflated first and the binding is attached
 * to it. setData and both listener setters then work through that binding.
 */
package ru.belnolor.review.ui.gallery.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewGalleryActionsBinding
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryActionsUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.extensions.orZeroInt

class ReviewGalleryActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.view_review_gallery_actions)
    }

    /**
     * In the editor preview the binding is made at once. At runtime it is made on first read,
     * which the second init block triggers. Initializers run in declaration order, so this
     * property must stay above that block.
     */
    private val viewBindingProperty: ViewBindingProperty<ReviewGalleryActionsView, ViewReviewGalleryActionsBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewReviewGalleryActionsBinding.bind(this))
        } else {
            LazyViewBindingProperty { ViewReviewGalleryActionsBinding.bind(it) }
        }

    private val viewBinding: ViewReviewGalleryActionsBinding by viewBindingProperty

    /**
     * The layout is inflated in the first init block, before viewBinding is created or read.
     */
    init {
        viewBinding.primaryImage.clipToOutline = true
    }

    fun setData(data: ReviewGalleryActionsUiData) {
        with(viewBinding) {
            textView.text = data.title
            val actionText = data.action
            // A null or empty action hides the button; otherwise the button is shown with that
            // text.
            if (actionText.isNullOrEmpty()) {
                actionButton.setVisible(false)
            } else {
                actionButton.setVisible(true)
                actionButton.setTitle(actionText)
            }
            primaryImage.updateLayoutParams<LayoutParams> {
                // Each side goes through orZeroInt before use, and start and end fill the left and
                // right slots of setMargins.
                setMargins(
                    data.padding.start.orZeroInt(),
                    data.padding.top.orZeroInt(),
                    data.padding.end.orZeroInt(),
                    data.padding.bottom.orZeroInt(),
                )
            }
        }
    }

    fun setOnAddClickListener(click: (() -> Unit)) {
        viewBinding.primaryImage.setThrottledClickListener(onClick = { click() })
    }

    fun setOnNextClickListener(click: (() -> Unit)) {
        viewBinding.actionButton.setThrottledClickListener(onClick = { click() })
    }
}
