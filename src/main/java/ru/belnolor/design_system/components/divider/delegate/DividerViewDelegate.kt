/*
 * Renders DividerUiData items in a recycler adapter: isForItem accepts only that type,
 * createViewHolder inflates the divider row layout, and bind applies padding and passes the style
 * to the Divider view.
 */
package ru.belnolor.design_system.components.divider.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateDividerBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DividerViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DividerUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.view_delegate_divider) {

        private val viewBinding by viewBinding(ViewDelegateDividerBinding::bind)

        override fun bind(data: UiData) {
            // Any other UiData reaching this cast throws ClassCastException, so this holder may
            // only receive items that isForItem accepted.
            data as DividerUiData
            with(viewBinding) {
                root.applyPadding(data.padding)
                divider.setData(data.dividerData)
            }
        }
    }
}
