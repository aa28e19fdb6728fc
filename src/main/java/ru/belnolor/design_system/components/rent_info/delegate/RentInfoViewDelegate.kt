/*
 * Adapter delegate that renders RentInfoUiData items in a recycler list and forwards label taps to
 * clickAction. Each view holder registers its label listener once, when it is created. On every
 * bind it swaps in the current item's click payload, so a recycled holder reports the item it now
 * shows.
 */
package ru.belnolor.design_system.components.rent_info.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateRentInfoBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class RentInfoViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RentInfoUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_rent_info) {
        private val viewBinding: ViewDelegateRentInfoBinding by viewBinding(ViewDelegateRentInfoBinding::bind)

        /**
         * Replaced on every bind; while it is null, label taps are ignored.
         */
        private var clickData: ClickData? = null

        init {
            // Set once per holder; the listener reads clickData at tap time rather than capturing
            // a value here.
            viewBinding.rentInfo.setOnLabelClickListener { notifyLabelClick() }
        }

        private fun notifyLabelClick() {
            val actualClickData = clickData ?: return
            clickAction(actualClickData)
        }

        override fun bind(data: UiData) {
            // Relies on only items accepted by isForItem reaching this holder; any other type
            // would throw ClassCastException.
            val uiData = data as RentInfoUiData
            clickData = uiData.labelClickData

            with(viewBinding) {
                root.applyPadding(uiData.padding)
                rentInfo.setData(uiData.rentInfoData)
            }
        }
    }
}
