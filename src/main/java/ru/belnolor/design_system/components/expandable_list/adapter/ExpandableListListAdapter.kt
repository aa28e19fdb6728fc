/*
 * Builds the recycler adapter for the inner expandable list from one item delegate and passes it
 * the click listeners that each row calls.
 */
package ru.belnolor.design_system.components.expandable_list.adapter

import android.view.View
import ru.belnolor.design_system.components.expandable_list.delegate.ExpandableListItemViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class ExpandableListListAdapter(
    onItemClickListeners: List<(View, position: Int) -> Unit>,
) : RecyclerAdapterDelegated(ExpandableListItemViewDelegate(onItemClickListeners))
