/*
 * Binds ToolbarUiData items to a toolbar view inflated per holder, and the bindToolbar extension
 * applies the item's content. Each bind sets a close-action listener that forwards the item's
 * closeClickData to the onCloseClick callback given to the delegate.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.databinding.ViewToolbarDelegateBinding
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ToolbarViewDelegate(
    private val onCloseClick: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(data: UiData) = data is ToolbarUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_toolbar_delegate) {

        private val viewBinding by viewBinding(ViewToolbarDelegateBinding::bind)

        override fun bind(data: UiData) {
            data as ToolbarUiData
            with(viewBinding.toolbar) {
                bindToolbar(data)
                // The listener captures the current item, so a recycled holder reports the item it
                // was last bound to.
                setOnActionCloseClickListener { handleCloseClick(data) }
            }
        }

        // A null closeClickData makes the close tap do nothing.
        private fun handleCloseClick(data: UiData) {
            (data as ToolbarUiData).closeClickData?.let(onCloseClick)
        }
    }
}
