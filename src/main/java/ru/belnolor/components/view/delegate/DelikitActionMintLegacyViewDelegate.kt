/*
 * Shows legacy mint action items: isForItem claims DelikitActionMintLegacyUiData, the holder is
 * built on R.layout.r with ViewDelikitActionMintLegacyBinding, and bind reuses bindView from
 * DelikitActionViewDelegate with this delegate's clickAction.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.databinding.ViewDelikitActionMintLegacyBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Among the action delegates here, this one differs only in the UiData type, layout and binding
 * class it uses.
 */
class DelikitActionMintLegacyViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(), AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionMintLegacyUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.r) {

        private val viewBinding by viewBinding(ViewDelikitActionMintLegacyBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched, and any other UiData throws
            // ClassCastException.
            data as DelikitActionMintLegacyUiData
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
