/*
 * Adapter delegate that shows DetailsLoadStubUiData items from layout R.layout.h, showing or
 * hiding the loader according to the item's loading flag. isForItem routes only that item type
 * here.
 */
package ru.belnolor.rents_history.ui.common.delegates

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewDetailsLoadStubBinding
import ru.belnolor.rents_history.presentation.common.data.DetailsLoadStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailsLoadStubViewDelegate : AdapterDelegate {

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    override fun isForItem(uiData: UiData): Boolean = uiData is DetailsLoadStubUiData

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.h
    ) {

        private val viewBinding: ViewDetailsLoadStubBinding by viewBinding(ViewDetailsLoadStubBinding::bind)

        override fun bind(data: UiData) {
            // This unchecked cast throws ClassCastException for any other UiData, so the holder
            // depends on isForItem sending it only matching items.
            data as DetailsLoadStubUiData
            viewBinding.loader.setVisible(data.loading)
        }
    }
}
