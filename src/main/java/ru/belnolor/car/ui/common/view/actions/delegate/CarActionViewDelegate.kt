/*
 * Adapter delegate that claims CarActionUiData items, inflates a holder around a CarActionView,
 * and on each bind wires the view's tap to the shared click lambda with that item's ClickData
 * before filling the view.
 */
package ru.belnolor.car.ui.common.view.actions.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewDelegateCarActionBinding
import ru.belnolor.car.presentation.common.data.CarActionUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarActionViewDelegate(private val clickAction: (ClickData) -> Unit) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CarActionUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.v) {

        private val viewBinding by viewBinding(ViewDelegateCarActionBinding::bind)

        override fun bind(data: UiData) {
            // The cast holds because isForItem accepts only CarActionUiData, and it smart-casts
            // data for the rest of bind.
            data as CarActionUiData
            viewBinding.actionView.run {
                // The listener is replaced on each bind, so a recycled holder reports the current
                // item's ClickData rather than a previous one.
                setOnClickListener {
                    val clickData = data.clickData
                    clickAction.invoke(clickData)
                }
                // This must run after setOnClickListener, which makes the view clickable, so that
                // bind can then switch clicking off for disabled items.
                bind(data)
            }
        }
    }
}
