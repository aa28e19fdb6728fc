/*
 * Renders a RatingBadRideGroupUiData row as a group list view, which receives the group's items,
 * display mode and padding. Clicks from that list go to the clickAction supplied by the owning
 * adapter.
 */
package ru.belnolor.profile_rating.ui.rating_details.delegate

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingBadRideGroupBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideGroupUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class RatingBadRideGroupViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    /**
     * The match is by type only, so every RatingBadRideGroupUiData is handled here whatever it
     * contains.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingBadRideGroupUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_delegate_rating_bad_ride_group
    ) {

        /**
         * The binding is created lazily from the inflated layout and reused on later binds of this
         * holder.
         */
        private val viewBinding by viewBinding(ViewDelegateRatingBadRideGroupBinding::bind)

        /**
         * The cast relies on the adapter calling bind only with data this delegate accepted in
         * isForItem. Any other UiData would throw ClassCastException.
         */
        override fun bind(data: UiData) = with(data as RatingBadRideGroupUiData) {
            with(viewBinding.ratingBadRideGroupList) {
                applyPadding(padding)
                setItems(ratingBadRideGroupData.uiItems)
                setMode(ratingBadRideGroupData.mode)
                setOnClickListener(clickAction)
            }
        }
    }
}
