/*
 * Adapter delegate for DelikitActionSmokyUiData. isForItem matches that class, createViewHolder
 * makes a holder on R.layout.s, and each bind forwards the item's action to the inherited
 * bindView. bindView sets the title, subtitle, icon, state, enabled flags and a throttled click
 * listener.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionSmokyUiData
import ru.belnolor.components.databinding.ViewDelikitActionSmokyBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionSmokyViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(),
    AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionSmokyUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.s) {

        private val viewBinding by viewBinding(ViewDelikitActionSmokyBinding::bind)

        override fun bind(data: UiData) {
            // This cast lets bind reach data.action. The check in isForItem must stay on the same
            // class, or this line throws.
            data as DelikitActionSmokyUiData
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
