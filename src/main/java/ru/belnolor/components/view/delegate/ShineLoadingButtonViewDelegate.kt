/*
 * Shows ShineLoadingButtonUiData with the view_shine_loading_button_delegate layout, using the
 * item's shining flag to decide whether the loader inside it is visible.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ShineLoadingButtonUiData
import ru.belnolor.components.databinding.ViewShineLoadingButtonDelegateBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ShineLoadingButtonViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ShineLoadingButtonUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_shine_loading_button_delegate) {

        private val viewBinding by viewBinding(ViewShineLoadingButtonDelegateBinding::bind)

        override fun bind(data: UiData) {
            data as ShineLoadingButtonUiData
            with(viewBinding) {
                // Only the loader's visibility depends on the item: true shows it and false hides
                // it, and the rest of the layout stays as inflated. It is set on every bind so a
                // recycled holder does not keep the previous item's state.
                loader.setVisible(data.shining)
            }
        }
    }
}
