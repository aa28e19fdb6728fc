/*
 * Shows GhostButtonUiData rows in a recycler list. isForItem accepts those rows, createViewHolder
 * inflates the ghost button layout, and bind applies each row's padding, content and click
 * handling. A tap passes the row's clickData to the onClick callback given to the constructor.
 */
package ru.belnolor.design_system.components.ghost_button.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateGhostButtonBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class GhostButtonViewDelegate(
    private val onClick: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is GhostButtonUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_ghost_button) {

        private val viewBinding by viewBinding(ViewDelegateGhostButtonBinding::bind)

        override fun bind(data: UiData) {
            // Smart-casts the row; the adapter routes only items accepted by isForItem here.
            data as GhostButtonUiData
            with(viewBinding) {
                root.applyPadding(data.padding)

                with(ghostButton) {
                    setData(data.ghostButtonData)
                    // The listener is replaced on every bind, so a recycled holder does not keep
                    // the previous row's payload; a row without clickData ignores taps.
                    setOnClickListener { data.clickData?.let { onClick(it) } }
                    // Set after the listener because View.setOnClickListener marks a view
                    // clickable, and this order lets isClickable switch it back off.
                    isClickable = data.isClickable
                }
            }
        }
    }
}
