/*
 * Holds the two action buttons of the review screen in a ConstraintLayout inflated from
 * view_review_actions. setData sets the enabled state and style of the second (ride) button from
 * ReviewActionsUiData. The two listener setters send throttled clicks of the first button to the
 * cancel callback and of the second button to the ride callback. The binding is built eagerly in
 * the layout editor and lazily at runtime.
 */
package ru.belnolor.review.ui.review.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewActionsBinding
import ru.belnolor.review.presentation.review.ReviewViewState
import ru.belnolor.util.android.extensions.inflateLayout

class ReviewActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // Inflation must run before the binding is made (eagerly in edit mode) or read, since the
        // binding looks up child views of this layout.
        inflateLayout(R.layout.view_review_actions)
    }

    /**
     * EagerViewBindingProperty holds a binding built during construction from the view already
     * inflated in init. LazyViewBindingProperty keeps the bind function and calls it with this
     * view on the first read.
     */
    private val viewBindingProperty: ViewBindingProperty<ReviewActionsView, ViewReviewActionsBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewReviewActionsBinding.bind(this))
        } else {
            LazyViewBindingProperty(ViewReviewActionsBinding::bind)
        }

    private val viewBinding by viewBindingProperty

    /**
     * Only the second button is updated, so the first button keeps whatever state the layout gives
     * it.
     */
    fun setData(actionsUiData: ReviewViewState.ReviewActionsUiData) {
        with(viewBinding.secondButton) {
            isEnabled = actionsUiData.isStartRideBtnEnabled
            setStyle(actionsUiData.startRideButtonStyle)
        }
    }

    fun setOnCancelClickListener(click: () -> Unit) {
        // Clicks reach click only through setThrottledClickListener, never straight from the
        // button.
        viewBinding.firstButton.setThrottledClickListener { click() }
    }

    fun setOnRideClickListener(click: () -> Unit) {
        viewBinding.secondButton.setThrottledClickListener { click() }
    }
}
