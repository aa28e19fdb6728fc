/*
 * Shows PassiveActionUiData items as a single button and reports each tap to the onItemClick
 * callback supplied by the owner, passing the item's id.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.components.databinding.ViewPassiveActionBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class PassiveActionViewDelegate(
    private val onItemClick: (String) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is PassiveActionUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_passive_action) {

        private val viewBinding by viewBinding(ViewPassiveActionBinding::bind)

        /**
         * bind must only receive items that passed isForItem, because any other UiData makes the
         * cast throw ClassCastException.
         */
        override fun bind(data: UiData) {
            with(data as PassiveActionUiData) {
                with(viewBinding) {
                    // The listener is replaced on every bind, so a recycled holder reports the id
                    // of the item it now shows, not an earlier one.
                    button.setThrottledClickListener {
                        onItemClick(data.id)
                    }
                    button.text = data.title
                }
            }
        }
    }
}
