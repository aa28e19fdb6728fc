/*
 * Binds DelikitActionSmokyLegacyUiData items to rows built on R.layout.t. The adapter picks this
 * delegate through isForItem, creates rows with createViewHolder and fills them with bind. Every
 * row gets the same clickAction, which bindView calls with the item's own click data, so the
 * caller tells rows apart by that ClickData.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.databinding.ViewDelikitActionSmokyLegacyBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class DelikitActionSmokyLegacyViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : DelikitActionViewDelegate(),
    AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is DelikitActionSmokyLegacyUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.t) {

        // The layout must hold an actionView of type DeliActionView, because bindView takes that
        // type.
        private val viewBinding by viewBinding(ViewDelikitActionSmokyLegacyBinding::bind)

        override fun bind(data: UiData) {
            data as DelikitActionSmokyLegacyUiData
            bindView(viewBinding.actionView, data.action, clickAction)
        }
    }
}
