/*
 * Shows InfoSummaryUiData rows in a recycler list. The delegate claims items of that type and
 * creates holders that inflate a layout and copy the title and summary into two text views.
 */
package ru.belnolor.ride_route_ui.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.ride_route_ui.R
import ru.belnolor.ride_route_ui.databinding.ViewInfoSummaryBinding
import ru.belnolor.ride_route_ui.presentation.data.InfoSummaryUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class InfoSummaryViewDelegate: AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is InfoSummaryUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    class ViewHolder(
        parent: ViewGroup
    ): BaseViewHolder(parent, R.layout.a) {

        override fun bind(data: UiData) = with(viewBinding) {
            // The cast relies on isForItem having sent only InfoSummaryUiData here; any other item
            // throws ClassCastException.
            data as InfoSummaryUiData
            titleText.text = data.title
            valueText.text = data.summary
        }

        private val viewBinding: ViewInfoSummaryBinding by viewBinding(ViewInfoSummaryBinding::bind)
    }
}
