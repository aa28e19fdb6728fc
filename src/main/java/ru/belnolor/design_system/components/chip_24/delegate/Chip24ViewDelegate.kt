/*
 * Adapter delegate that claims Chip24UiData items and shows each one as a Chip24 inside a padded
 * root. Each holder binds its views lazily from itemView, and bind applies the padding, the chip
 * data and the click handling, passing the item's ClickData to onClick.
 */
package ru.belnolor.design_system.components.chip_24.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_24.Chip24
import ru.belnolor.design_system.databinding.ViewDelegateChip24Binding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * @param onClick called with the click data of the clicked item
 */
class Chip24ViewDelegate(
    private val onClick: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is Chip24UiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_chip_24) {

        private val viewBindingProperty: ViewBindingProperty<ViewHolder, ViewDelegateChip24Binding> =
            LazyViewBindingProperty {
                ViewDelegateChip24Binding.bind(it.itemView)
            }

        private val viewBinding: ViewDelegateChip24Binding by viewBindingProperty

        override fun bind(data: UiData) {
            // Precondition: isForItem routes only Chip24UiData here, so any other type throws
            // ClassCastException.
            data as Chip24UiData
            with(viewBinding) {
                root.applyPadding(data.padding)

                chip24.run {
                    setData(data.chip24Data)
                    // The listener reads the clickData of the item bound at that moment, and a
                    // null payload makes a tap do nothing.
                    setOnClickListener { data.clickData?.let(onClick) }
                    // Set after the listener because setOnClickListener makes a view clickable, so
                    // this line brings back false for disabled or click-less items.
                    isClickable = data.isClickable
                }
            }
        }
    }
}
