/*
 * Adapter delegate that claims InsuranceCollapsedUiData items in a recycler list and shows each
 * one in an InsuranceCollapsedWidget stretched to the parent's width. The click callback given to
 * the constructor is passed to the widget on each bind, so taps inside the widget go back to
 * whoever created the delegate.
 */
package ru.belnolor.components.view.widget.insurance.collapsed

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import ru.belnolor.components.data.ui.InsuranceCollapsedUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class InsuranceCollapsedWidgetDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is InsuranceCollapsedUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        InsuranceCollapsedWidget(parent.context)
            .matchWidthWrapHeight()
    ) {

        // The casts rely on isForItem having sent only InsuranceCollapsedUiData to this holder;
        // any other item type would fail here with a ClassCastException.
        override fun bind(data: UiData) {
            (itemView as InsuranceCollapsedWidget).bind(data as InsuranceCollapsedUiData, clickAction)
        }
    }
}
