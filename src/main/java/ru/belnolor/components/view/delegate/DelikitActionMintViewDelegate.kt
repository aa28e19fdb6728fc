/*
 * Shows DelikitActionMintUiData rows in a recycler list. isForItem selects this delegate,
 * createViewHolder builds a row, and bind fills it by passing the item's action and the
 * constructor's click callback to the shared bindView.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionMintUiData
import ru.belnolor.components.databinding.ViewDelikitActionMintBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionMintViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(),
    AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionMintUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.q) {

        private val viewBinding by viewBinding(ViewDelikitActionMintBinding::bind)

        override fun bind(data: UiData) {
            // This is an unchecked cast, so any other item type reaching bind throws
            // ClassCastException. It works only while isForItem matches the same class.
            data as DelikitActionMintUiData
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
