/*
 * Picks which visible recycler children receive item dividers. Only children whose holder is a
 * search item holder qualify, and the first of them is then dropped.
 */
package ru.belnolor.address.ui.common.decorator

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.address.ui.common.delegates.SearchItemViewDelegate
import ru.belnolor.util.android.extensions.children
import ru.belnolor.util.android.utils.recycler.ItemDividerDecorator

@StabilityInferred(1)
class SearchDividerAddressDecorator protected constructor() : ItemDividerDecorator() {

    // Dividers go between search items only, so the first one is skipped
    override fun getChildren(parent: RecyclerView): List<View> = parent.children
        .filter {
            // Rows from other delegates are filtered out before the drop. So the first search row
            // is skipped even when it is not the first child, e.g. children [header, searchA,
            // searchB] give [searchB].
            val viewHolder = parent.getChildViewHolder(it)
            viewHolder is SearchItemViewDelegate.ViewHolder
        }
        .drop(1)

}
