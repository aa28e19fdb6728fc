/*
 * Shows the pending-rating header layer. The layout is inflated in init, and views are bound
 * eagerly in edit mode and lazily otherwise. setupLayerData fills a title and up to two progress
 * indicators from RatingHeaderUiData.Pending. setTopSpace changes only the top padding of the
 * first indicator's container.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.layers

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.RatingHeaderViewPendingBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

internal class RatingPendingLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Inflated before the binding is created so that edit mode can bind right away
    init {
        inflateLayout(R.layout.l)
    }

    /**
     * The init block above runs first, so in edit mode the eager branch binds to children that
     * already exist.
     */
    private val viewBinding by
    if (isInEditMode) {
        EagerViewBindingProperty<RatingPendingLayerView, RatingHeaderViewPendingBinding>(
            RatingHeaderViewPendingBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingPendingLayerView, RatingHeaderViewPendingBinding> {
            RatingHeaderViewPendingBinding.bind(it)
        }
    }

    /**
     * Keeps the left, right and bottom padding as they are; for example, padding of 8/0/8/4 with
     * top 24 becomes 8/24/8/4.
     */
    fun setTopSpace(top: Int) {
        viewBinding.progressIndicatorFirstContainer.apply {
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }
    }

    fun setupLayerData(data: RatingHeaderUiData.Pending) {
        viewBinding.pendingRatingTitle.bindText(data.conditionsTitle)
        data.firstCondition?.also {
            viewBinding.progressIndicatorFirst.bind(it)
        }
        data.secondCondition?.also {
            viewBinding.progressIndicatorSecond.bind(it)
        }
        // Visibility is set on every call after binding, so a null condition hides its indicator
        // even if an earlier call had bound data to it.
        viewBinding.progressIndicatorFirst.setVisible(data.firstCondition != null)
        viewBinding.progressIndicatorSecond.setVisible(data.secondCondition != null)
    }
}
