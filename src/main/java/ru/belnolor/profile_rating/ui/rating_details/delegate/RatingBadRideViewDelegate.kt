/*
 * Renders a single RatingBadRideUiData item. It pads the root view, sets the root's width, fills
 * the bad-ride view with the item's data and sends throttled clicks to clickAction.
 * RatingBadRideGroupAdapter uses it as its only delegate.
 */
package ru.belnolor.profile_rating.ui.rating_details.delegate

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingBadRideBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class RatingBadRideViewDelegate(
    val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingBadRideUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_delegate_rating_bad_ride
    ) {

        private val viewBinding by viewBinding(ViewDelegateRatingBadRideBinding::bind)

        override fun bind(data: UiData) = with(data as RatingBadRideUiData) {
            with(viewBinding) {
                root.applyPadding(padding)
                // The root width follows the componentWidth of the item's ratingBadRideSize, so
                // the same layout can appear at different widths.
                root.applyWidthMode(ratingBadRideData.ratingBadRideSize.componentWidth)
                with(ratingBadRideView) {
                    setData(ratingBadRideData)
                    // Clicks are throttled. If an item has null clickData, a tap does nothing and
                    // clickAction is not called.
                    setThrottledClickListener { data.clickData?.let(clickAction) }
                    // isClickable is set again on every bind from hasClickData(), so a reused
                    // holder takes its clickability from the current item and not the previous
                    // one.
                    isClickable = hasClickData()
                }
            }
        }
    }
}
