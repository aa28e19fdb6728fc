/*
 * Supplies list rows for MapToastUiData. isForItem accepts only that type, and createViewHolder
 * builds a holder from the delegate's layout. bind applies the item's padding to the row root,
 * then passes the toast data to the embedded map toast view.
 */
package ru.belnolor.design_system.components.map_toast.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateMapToastBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class MapToastViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is MapToastUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.t0) {
        private val viewBinding by viewBinding(ViewDelegateMapToastBinding::bind)

        override fun bind(data: UiData) {
            // bind must only receive items that isForItem accepted, because any other UiData makes
            // this cast throw ClassCastException.
            data as MapToastUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                mapToastView.setData(data.mapToastData)
            }
        }
    }
}
