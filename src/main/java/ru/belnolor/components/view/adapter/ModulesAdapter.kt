/*
 * Builds an adapter that registers the caller's delegates first and the standard createDelegates
 * set after them, all sharing clickAction; delegates defaults to empty.
 */
package ru.belnolor.components.view.adapter

import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

open class ModulesAdapter(
    delegates: List<AdapterDelegate> = emptyList(),
    clickAction: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    *delegates.toTypedArray(),
    *createDelegates(clickAction).toTypedArray(),
)
