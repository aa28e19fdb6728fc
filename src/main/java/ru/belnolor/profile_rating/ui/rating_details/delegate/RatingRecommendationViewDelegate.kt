/*
 * Renders a RatingRecommendationUiData row. The root view gets the item's padding, and the
 * embedded recommendation view receives the item's data and a throttled click listener. A tap
 * reaches the clickAction from the owning adapter only when the item carries clickData.
 */
package ru.belnolor.profile_rating.ui.rating_details.delegate

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingRecommendationBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_recommendation.RatingRecommendationUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class RatingRecommendationViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingRecommendationUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_delegate_rating_recommendation
    ) {

        private val viewBinding by viewBinding(ViewDelegateRatingRecommendationBinding::bind)

        /**
         * The cast relies on isForItem having accepted this data. Any other UiData type would fail
         * here with ClassCastException.
         */
        override fun bind(data: UiData) = with(data as RatingRecommendationUiData) {
            with(viewBinding) {
                root.applyPadding(padding)
                with(recommendation) {
                    // The lambda captures the data from the current bind and reads clickData when
                    // the tap happens. A null value makes the tap a no-op.
                    setThrottledClickListener { data.clickData?.let(clickAction) }
                    setData(recommendationData)
                }
            }
        }
    }
}
