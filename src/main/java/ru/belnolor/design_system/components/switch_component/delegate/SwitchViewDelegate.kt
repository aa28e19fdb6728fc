/*
 * Binds SwitchUiData items in a delegated recycler to the Switch view and reports each user toggle
 * to the onClick callback. isForItem picks the items, createViewHolder inflates the row, and bind
 * applies padding and state before attaching a listener that sends the item id with the new
 * checked value.
 */
package ru.belnolor.design_system.components.switch_component.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateSwitchBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class SwitchViewDelegate(
    private val onClick: (ClickData) -> Unit,
) : AdapterDelegate {

    /**
     * Only SwitchUiData items are routed here, which makes the cast in bind hold.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is SwitchUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.F0) {

        private val viewBinding: ViewDelegateSwitchBinding by viewBinding(ViewDelegateSwitchBinding::bind)

        override fun bind(data: UiData) {
            data as SwitchUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                switchComponent.run {
                    // The listener from the previous bind is swapped for an empty one before setData,
                    // so changing isChecked on a recycled view sends no click.
                    setOnCheckedChangeListener { _, _ -> }
                    setData(data.switchData)
                    // Attached only after setData, so only later changes report; the payload is
                    // the new checked Boolean.
                    setOnCheckedChangeListener { _, checked ->
                        onClick(ClickData(id = data.id, payload = checked))
                    }
                }
            }
        }

    }
}
