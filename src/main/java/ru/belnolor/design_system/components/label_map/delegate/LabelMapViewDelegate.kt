/*
 * Adapter delegate for label map rows. It accepts only LabelMapUiData and creates a holder that
 * inflates the label map layout. On bind, the holder applies the row's padding to its root view
 * and passes the row's data to the label map view.
 */
package ru.belnolor.design_system.components.label_map.delegate

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateLabelMapBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class LabelMapViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is LabelMapUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_label_map) {

        private val viewBinding: ViewDelegateLabelMapBinding by viewBinding { ViewDelegateLabelMapBinding.bind(it) }

        override fun bind(data: UiData) {
            // This cast throws for any other UiData, so bind depends on isForItem having routed
            // only LabelMapUiData rows to this holder.
            with(data as LabelMapUiData) {
                with(viewBinding) {
                    root.applyPadding(data.padding)
                    labelMap.setData(data.labelMapData)
                }
            }
        }
    }
}
