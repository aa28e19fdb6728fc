/*
 * Renders Chip48UiData items in a recycler: isForItem routes them here, ViewHolder applies
 * padding, width and chip content on each bind, and taps send the item's clickData to the
 * clickAction given to the delegate.
 */
package ru.belnolor.design_system.components.chip_48.delegate

import android.view.View
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateChip48Binding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * AdapterDelegate для делегата [Chip48UiData]
 */
public class Chip48ViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is Chip48UiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    public inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_chip_48) {

        private val viewBinding by viewBinding(ViewDelegateChip48Binding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched this item to the delegate.
            val chipUiData = data as Chip48UiData
            viewBinding.apply {
                root.applyPadding(chipUiData.padding)
                root.applyWidthMode(chipUiData.width)
                chip48.apply {
                    setData(chipUiData.chip48Data)
                    // The listener is replaced on every bind so that a recycled holder reports the
                    // item it now shows.
                    setOnClickListener { onItemClick(data, this@Chip48ViewDelegate, it) }
                    // This comes after setOnClickListener, which itself marks the view clickable,
                    // so this line sets the final clickable state.
                    isClickable = chipUiData.isClickable
                }
            }
        }

        private fun onItemClick(data: UiData, delegate: Chip48ViewDelegate, view: View) {
            // An item without clickData stops here and nothing is sent.
            val uiData = (data as Chip48UiData).clickData ?: return
            delegate.clickAction.invoke(uiData)
        }
    }

}
