/*
 * Adapter delegate that claims InsuranceExpandedUiData items and shows each one in a full-width
 * InsuranceExpandedWidget. It takes no click callback, because the widget handles its own taps.
 */
package ru.belnolor.components.view.widget.insurance.expanded

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import ru.belnolor.components.data.ui.InsuranceExpandedUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class InsuranceExpandedWidgetDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is InsuranceExpandedUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        InsuranceExpandedWidget(parent.context)
            .matchWidthWrapHeight()
    ) {

        // A reused holder gets the new block here; showBlock replaces the widget's stored block
        // and its list items.
        override fun bind(data: UiData) {
            (itemView as InsuranceExpandedWidget).showBlock((data as InsuranceExpandedUiData).block)
        }
    }
}
