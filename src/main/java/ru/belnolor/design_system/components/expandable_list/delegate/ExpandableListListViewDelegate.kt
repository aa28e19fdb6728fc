/*
 * Binds an ExpandableListUIData block that hosts an ExpandableListListView. It applies the block's
 * margins, hands the items to the inner list and swaps the background when one is given. It also
 * turns an inner row opening into a ClickData that carries that row's item. The inner list reports
 * the opening by position, and that position is read back from data.items, so the list given to
 * setItems and the list indexed in the callback are the same.
 */
package ru.belnolor.design_system.components.expandable_list.delegate

import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.expandable_list.ExpandableListItemPayload
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData
import ru.belnolor.design_system.databinding.ViewDelegateExpandableListListBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ExpandableListListViewDelegate(
    private val onExpandClickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is ExpandableListUIData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ): BaseViewHolder(parent, R.layout.j0) {

        private val viewBinding by viewBinding(ViewDelegateExpandableListListBinding::bind)

        override fun bind(data: UiData) {
            data as ExpandableListUIData

            val expandableListListView = viewBinding.expandableListListView

            val params =
                (expandableListListView.layoutParams as ConstraintLayout.LayoutParams)

            // Each side takes the data value when it is set and otherwise keeps the view's current
            // margin: start reads marginStart and end reads rightMargin. Example: with start null,
            // marginStart 16 and top 8, the result is start 16 and top 8.
            val startMargin =
                data.margins.start ?: params.marginStart
            val topMargin =
                data.margins.top ?: (expandableListListView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
            val endMargin =
                data.margins.end ?: (expandableListListView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
            val bottomMargin =
                data.margins.bottom ?: (expandableListListView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0

            params.setMargins(
                startMargin,
                topMargin,
                endMargin,
                bottomMargin,
            )
            // Assigning layoutParams again makes the view request a new layout with the updated
            // margins.
            expandableListListView.layoutParams = params
            expandableListListView.setItems(data.items)
            // When params is null the background stays as it was, which on a recycled holder can
            // be the previous block's background.
            data.params?.let { background ->
                expandableListListView.setBackground(background)
            }
            expandableListListView.setOnExpandClickListener { position ->
                onExpandClickAction(
                    ClickData(payload = ExpandableListItemPayload(data.items[position] as ExpandableListUIData.Item))
                )
            }
        }
    }
}
