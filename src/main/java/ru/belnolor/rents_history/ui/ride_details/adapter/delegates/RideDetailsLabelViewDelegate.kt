/*
 * Renders RideDetailsLabelUiData rows. isForItem accepts only that type, and createViewHolder
 * builds a holder from the view_ride_details_label_delegate layout. bind then copies the item's
 * padding, icon and text onto that layout through design-system extension functions.
 */
package ru.belnolor.rents_history.ui.ride_details.adapter.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewRideDetailsLabelDelegateBinding
import ru.belnolor.rents_history.presentation.ride_details.data.RideDetailsLabelUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RideDetailsLabelViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RideDetailsLabelUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.view_ride_details_label_delegate
    ) {

        /**
         * The binding comes from the viewBinding property delegate using the generated bind
         * function, so it wraps the view that BaseViewHolder already holds.
         */
        private val viewBinding: ViewRideDetailsLabelDelegateBinding by viewBinding(ViewRideDetailsLabelDelegateBinding::bind)

        override fun bind(data: UiData) {
            // bind assumes it only gets items for which isForItem returned true; any other UiData
            // makes this cast throw ClassCastException.
            data as RideDetailsLabelUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                icon.bindIcon(data.icon)
                label.bindText(data.text)
            }
        }
    }
}
