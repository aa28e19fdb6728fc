/*
 * Connects DelikitActionWhiteUiData to the DeliActionView in R.layout.u. isForItem claims the
 * item, createViewHolder makes one holder per row, and bind hands all content and click wiring to
 * the inherited bindView. The item's Enabled, Disabled or Locked state then decides whether the
 * row responds to taps.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionWhiteUiData
import ru.belnolor.components.databinding.ViewDelikitActionWhiteBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionWhiteViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(),
    AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionWhiteUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.u) {

        // The binding is created when bind first reads it, not when the holder is constructed.
        private val viewBinding by viewBinding(ViewDelikitActionWhiteBinding::bind)

        override fun bind(data: UiData) {
            data as DelikitActionWhiteUiData
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
