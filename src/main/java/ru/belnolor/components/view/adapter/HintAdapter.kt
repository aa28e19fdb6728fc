/*
 * Builds an adapter from the Delikit action delegates, wired to onDelikitClickAction, followed by
 * the caller's delegates, which are registered after them.
 */
package ru.belnolor.components.view.adapter

import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

open class HintAdapter(
    onDelikitClickAction: (ClickData) -> Unit,
    delegates: List<AdapterDelegate>,
) : RecyclerAdapterDelegated(
    *createDelikitDelegates(onDelikitClickAction),
    *delegates.toTypedArray(),
)
