/*
 * Adapter delegate that accepts RideReviewCardUiData items and renders each one in an inflated
 * layout holding a ride review card. Binding applies the item's padding to the root and hands the
 * card its data. It also wires the card's mark clicks to the constructor callback, tagged with the
 * item id.
 */
package ru.belnolor.design_system.components.ride_review_card.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateRideReviewCardBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

public class RideReviewCardViewDelegate(
    private val onMarkClick: (ClickData) -> Unit,
) : AdapterDelegate {

    public override fun isForItem(uiData: UiData): Boolean {
        return uiData is RideReviewCardUiData
    }

    public override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    public inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_delegate_ride_review_card) {

        private val viewBinding by viewBinding(ViewDelegateRideReviewCardBinding::bind)

        override fun bind(data: UiData) {
            // Assumes only items accepted by isForItem arrive here; any other UiData makes this
            // cast throw ClassCastException.
            val uiData = data as RideReviewCardUiData
            viewBinding.apply {
                root.applyPadding(uiData.padding)
                rideReviewCard.apply {
                    setData(uiData.rideReviewCardData)
                    // The lambda captures this bind's uiData, so a click reports the id of the
                    // item bound at that moment together with the value the card passes.
                    setOnMarkClickListener { onMarkClick.invoke(ClickData(uiData.id, it)) }
                }
            }
        }
    }
}
