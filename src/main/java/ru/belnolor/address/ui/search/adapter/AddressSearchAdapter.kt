/*
 * Builds the recycler adapter for the address search list by joining caller-supplied delegates
 * with fixed ones for spaces, clickable list items, the loader row and plain text.
 */
package ru.belnolor.address.ui.search.adapter

import ru.belnolor.address.ui.search.view.AddressSearchLoaderViewDelegate
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.TextViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class AddressSearchAdapter(
    delegates: List<AdapterDelegate>,
    clickAction: (ClickData) -> Unit
) : RecyclerAdapterDelegated(
    *buildList {
        /**
         * Caller delegates go first in the vararg array passed to the base adapter, ahead of the
         * four fixed delegates.
         */
        addAll(delegates)
        add(SpaceViewDelegate())
        /**
         * Of the fixed delegates, only the list-item one receives clickAction.
         */
        add(ListItemViewDelegate(clickAction))
        add(AddressSearchLoaderViewDelegate())
        add(TextViewDelegate())
    }.toTypedArray()
)
