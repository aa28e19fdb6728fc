/*
 * Shows borderless action items: isForItem claims DelikitActionBorderlessUiData, the holder is
 * built on R.layout.p with ViewDelikitActionBorderlessBinding, and bind reuses bindView from
 * DelikitActionViewDelegate with this delegate's clickAction.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionBorderlessUiData
import ru.belnolor.components.databinding.ViewDelikitActionBorderlessBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionBorderlessViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(), AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionBorderlessUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.p) {

        private val viewBinding by viewBinding(ViewDelikitActionBorderlessBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched, and any other UiData throws
            // ClassCastException before bindView runs.
            data as DelikitActionBorderlessUiData
            // Only the binding's actionView is handed over, so the layout needs a view with that
            // id.
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
