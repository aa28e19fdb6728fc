/*
 * Shows the header item as a toolbar. The delegate claims CarHeaderUiData items and inflates
 * view_car_header. Each bind copies the toolbar data into the view and wires the toolbar's close
 * action to the shared click callback.
 */
package ru.belnolor.car.ui.common.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarHeaderBinding
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarHeaderViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarHeaderUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        TypedViewHolder<CarHeaderUiData>(
            parent,
            R.layout.view_car_header,
        ) {

        private val viewBinding: ViewCarHeaderBinding by viewBinding(ViewCarHeaderBinding::bind)

        override fun bindData(data: CarHeaderUiData) {
            with(viewBinding) {
                toolbar.bindToolbar(data.toolbar)
                // The listener is set again on every bind, so a close tap always uses the data of
                // the item shown at that moment.
                toolbar.setOnActionCloseClickListener { onCloseClick(data) }
            }
        }

        private fun onCloseClick(data: CarHeaderUiData) {
            // If the toolbar has no closeClickData, the tap does nothing.
            data.toolbar.closeClickData?.let(clickAction)
        }
    }
}
