/*
 * A recycler adapter delegate that claims SecondaryButtonMainUiData items and shows each one in a
 * SecondaryButtonMain inside its view holder. On bind it applies the item's padding and passes the
 * button data to setData. It also wires clicks to the clickAction given at construction.
 */
package ru.belnolor.design_system.components.secondary_button_main.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateSecondaryButtonMainBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SecondaryButtonMainViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is SecondaryButtonMainUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.D0) {

        private val viewBinding: ViewDelegateSecondaryButtonMainBinding by viewBinding(
            ViewDelegateSecondaryButtonMainBinding::bind
        )

        override fun bind(data: UiData) {
            // The cast throws for any other type; it holds only because isForItem accepts just
            // SecondaryButtonMainUiData.
            data as SecondaryButtonMainUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                secondaryButtonMain.apply {
                    setData(data.secondaryButtonMainData)
                    // A new listener is set on every bind, so a recycled holder never fires the
                    // previous item's clickData. Setting a listener also makes the view clickable,
                    // which is why isClickable is assigned after this.
                    setOnClickListener {
                        // An item without clickData does nothing when clicked.
                        data.clickData?.let { clickAction(it) }
                    }
                    isClickable = data.isClickable
                }
            }
        }
    }
}
