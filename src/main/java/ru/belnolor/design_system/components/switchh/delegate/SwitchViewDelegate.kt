/*
 * Adapter delegate that claims SwitchUiData items, inflates a switch row layout and binds it. Each
 * bind applies the item's padding and loads SwitchData into the switch. It reports toggles to the
 * shared click listener as ClickData with the item id and the new checked state.
 */
package ru.belnolor.design_system.components.switchh.delegate

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateSwitchBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Делегат для представления [Switch].
 */
class SwitchViewDelegate(
    /**
     * Слушатель событий нажатия на [Switch].
     */
    private val clickListener: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForViewType(uiData: UiData): Boolean {
        return uiData is SwitchUiData
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.I0) {

        private val viewBinding by viewBinding(ViewDelegateSwitchBinding::bind)

        override fun bind(data: UiData) {
            // The cast succeeds only for SwitchUiData, the type isForViewType accepts; any other
            // UiData throws ClassCastException.
            data as SwitchUiData
            viewBinding.setup(data)
        }

        private fun ViewDelegateSwitchBinding.setup(data: SwitchUiData) {
            root.applyPadding(data.padding)
            switchView.apply {
                // The old listener is detached first, so setData's programmatic change does not
                // report a recycled row's previous id or a state the user never chose.
                setOnCheckedChangeListener(null)
                setData(data.switchData)
                // The listener is replaced on every bind so the id matches the current item. It
                // fires on programmatic changes too.
                setOnCheckedChangeListener { button, isChecked ->
                    clickListener.invoke(ClickData(data.id, isChecked))
                }
            }
        }
    }
}
