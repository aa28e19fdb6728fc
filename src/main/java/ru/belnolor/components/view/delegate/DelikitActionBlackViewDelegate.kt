/*
 * Shows black-styled action items: isForItem claims DelikitActionBlackUiData, the holder is built
 * on R.layout.o and its ViewDelikitActionBlackBinding, and bind delegates to bindView inherited
 * from DelikitActionViewDelegate.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionBlackUiData
import ru.belnolor.components.databinding.ViewDelikitActionBlackBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionBlackViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(), AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionBlackUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.o) {

        private val viewBinding by viewBinding(ViewDelikitActionBlackBinding::bind)

        override fun bind(data: UiData) {
            data as DelikitActionBlackUiData
            // Hands the action view, the item's action and this delegate's clickAction to the
            // shared bindView.
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
