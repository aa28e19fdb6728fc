/*
 * Adapter delegate that claims Button48UiData items and binds each one to the Button48 inside its
 * layout, forwarding clicks to onClick.
 */
package ru.belnolor.design_system.components.button_48.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateButton48Binding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class Button48ViewDelegate(
    private val onClick: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is Button48UiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.T) {

        private val viewBinding by viewBinding(ViewDelegateButton48Binding::bind)

        override fun bind(data: UiData) {

            fun bindContent(item: Button48UiData) {
                with(viewBinding) {
                    root.applyPadding(item.padding)

                    button48.setData(item.button48Data)

                    // setOnClickListener makes the view clickable, so isClickable is assigned
                    // afterwards to override it. A null clickData makes the click do nothing.
                    button48.setOnClickListener { item.clickData?.let(onClick) }
                    button48.isClickable = item.isClickable
                }
            }

            // The cast throws ClassCastException for any other UiData, so this holder relies on
            // being bound only to items that isForItem accepted.
            bindContent(data as Button48UiData)
        }
    }
}
