/*
 * Renders search result rows for a delegated recycler adapter. isForItem claims SearchItemUiData
 * items, createViewHolder builds the row holder, and bind fills the title and subtitle. Taps pass
 * the item's payload to the callback the owner gave when building the delegate.
 */
package ru.belnolor.address.ui.common.delegates

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.address.R
import ru.belnolor.address.databinding.ViewSearchItemBinding
import ru.belnolor.address.presentation.common.data.SearchItemUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(0)
internal class SearchItemViewDelegate(
    private val onItemClick: (payload: Any) -> Unit
) : AdapterDelegate {
    override fun isForItem(item: UiData): Boolean = item is SearchItemUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    @StabilityInferred(1)
    internal inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.i) {
        private val viewBinding by viewBinding(ViewSearchItemBinding::bind)

        override fun bind(item: UiData) = with(viewBinding) {
            with(item as SearchItemUiData) {
                titleText.setText(primary)
                subtitleText.setText(secondary)
            }
            // The listener is replaced on every bind, so a recycled holder always reports the
            // payload of the item it currently shows.
            itemView.setOnClickListener {
                onItemClick((item as SearchItemUiData).payload)
            }
        }
    }
}
