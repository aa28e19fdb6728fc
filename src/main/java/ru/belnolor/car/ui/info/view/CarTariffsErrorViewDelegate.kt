/*
 * Renders a tariffs error row with a message and an action button. A throttled click on the button
 * passes the item's clickData to the clickAction supplied at construction.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarTariffsErrorBinding
import ru.belnolor.car.presentation.info.data.CarTariffsErrorUiData
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarTariffsErrorViewDelegate(
    private val clickAction: (Any?) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CarTariffsErrorUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_car_tariffs_error) {

        private val viewBinding: ViewCarTariffsErrorBinding by viewBinding(ViewCarTariffsErrorBinding::bind)

        override fun bind(data: UiData) = with(data as CarTariffsErrorUiData) {
            with(viewBinding) {
                messageView.text = data.text
                // The listener is set on every bind so that it captures the item bound last; a
                // recycled holder therefore dispatches the current item's clickData.
                actionButton.setThrottledClickListener { dispatchClick(data) }
            }
        }

        private fun dispatchClick(data: CarTariffsErrorUiData) = clickAction(data.clickData)

    }
}
