/*
 * Connects Chip32 to the recycler adapter framework. isForItem accepts Chip32UiData rows and
 * createViewHolder inflates the chip layout. bind then applies padding, width and chip data and
 * wires the tap, which reaches the constructor's clickAction carrying the row's ClickData.
 */
package ru.belnolor.design_system.components.chip_32.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_32.Chip32
import ru.belnolor.design_system.databinding.ViewDelegateChip32Binding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * AdapterDelegate for rendering [Chip32] in RecyclerView list
 */
class Chip32ViewDelegate(private val clickAction: (ClickData) -> Unit) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is Chip32UiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_delegate_chip32) {

        private val viewBinding by viewBinding(ViewDelegateChip32Binding::bind)

        override fun bind(uiData: UiData) {
            // Any UiData other than Chip32UiData throws ClassCastException here, so this holder
            // must only receive rows that isForItem accepted.
            uiData as Chip32UiData
            with(viewBinding) {
                root.applyPadding(uiData.padding)
                root.applyWidthMode(uiData.width)

                chip32.setData(uiData.chip32Data)

                // The listener is replaced on every bind, so a recycled holder never sends the
                // previous row's ClickData; when clickData is null the tap does nothing.
                chip32.setOnClickListener {
                    uiData.clickData?.run(clickAction)
                }
                // This runs after setOnClickListener because, on Android, setting a click listener
                // marks the view clickable. This line sets it back to false for disabled chips or
                // rows without ClickData.
                chip32.isClickable = uiData.isClickable
            }
        }
    }
}
