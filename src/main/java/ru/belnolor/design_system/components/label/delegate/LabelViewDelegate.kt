/*
 * Draws LabelUiData items in a recycler list. isForItem accepts only LabelUiData, createViewHolder
 * builds the holder on the row layout, and bind first applies the item's padding to the root view
 * and then passes the label content to the label view.
 */
package ru.belnolor.design_system.components.label.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateLabelBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class LabelViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is LabelUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.m0) {

        private val viewBinding by viewBinding(ViewDelegateLabelBinding::bind)

        override fun bind(data: UiData) {
            // This cast lets the lines below use the item as LabelUiData, and it throws
            // ClassCastException for any other type, so the adapter must pick this delegate
            // through isForItem first.
            data as LabelUiData
            viewBinding.apply {
                root.applyPadding(data.padding)
                label.setData(data.labelData)
            }
        }
    }
}
