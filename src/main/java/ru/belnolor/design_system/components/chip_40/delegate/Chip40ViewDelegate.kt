/*
 * Adapter delegate that claims Chip40UiData items and creates one holder per item. Binding puts
 * padding and width on the root view, hands the model to the chip, and routes taps to the
 * clickAction given to the constructor, passing the item's ClickData.
 */
package ru.belnolor.design_system.components.chip_40.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_40.Chip40
import ru.belnolor.design_system.databinding.ViewDelegateChip40Binding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class Chip40ViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is Chip40UiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.Z
    ) {

        private val viewBinding by viewBinding(ViewDelegateChip40Binding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem sending only Chip40UiData to this delegate.
            data as Chip40UiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                root.applyWidthMode(data.width)

                val chip: Chip40 = chip40
                chip.setData(data.chip40Data)
                // Setting a click listener on a View makes it clickable, so isClickable is set
                // afterwards to let data.isClickable decide.
                chip.setOnClickListener { handleClick(data, this@Chip40ViewDelegate) }
                chip.isClickable = data.isClickable
            }
        }

        private fun handleClick(data: UiData, delegate: Chip40ViewDelegate) {
            data as Chip40UiData
            // When clickData is null, a tap does nothing.
            data.clickData?.let(delegate.clickAction)
        }
    }
}
