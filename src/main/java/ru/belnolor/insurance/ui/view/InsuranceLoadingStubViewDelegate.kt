/*
 * Renders the loading placeholder row for items of InsuranceLoadingStubUiData using a fixed
 * layout.
 */
package ru.belnolor.insurance.ui.view

import android.view.ViewGroup
import ru.belnolor.insurance.R
import ru.belnolor.insurance.presentation.data.InsuranceLoadingStubUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class InsuranceLoadingStubViewDelegate : AdapterDelegate {

    /**
     * Type check only, so any instance of the stub data matches regardless of its contents.
     */
    override fun isForItem(data: UiData) = data is InsuranceLoadingStubUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
            parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.item_insurance_loading_stub) {

        // Left empty because the layout shows static content and reads nothing from the data.
        override fun bind(data: UiData) {
        }
    }
}
