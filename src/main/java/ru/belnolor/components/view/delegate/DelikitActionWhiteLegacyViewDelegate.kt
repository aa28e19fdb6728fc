/*
 * Fills rows for DelikitActionWhiteLegacyUiData using R.layout.v. The adapter calls isForItem to
 * choose this delegate and calls bind each time a row is reused. When the item has no subtitle or
 * icon, bindView resets them to empty, so a recycled row shows nothing left over from its previous
 * item.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionWhiteLegacyUiData
import ru.belnolor.components.databinding.ViewDelikitActionWhiteLegacyBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionWhiteLegacyViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(),
    AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionWhiteLegacyUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.v) {

        private val viewBinding by viewBinding(ViewDelikitActionWhiteLegacyBinding::bind)

        override fun bind(data: UiData) {
            // This throws ClassCastException for any other UiData, which keeps the holder paired
            // with the type isForItem checks.
            data as DelikitActionWhiteLegacyUiData
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
