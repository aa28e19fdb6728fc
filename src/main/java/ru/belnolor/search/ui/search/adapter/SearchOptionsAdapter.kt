/*
 * Builds a delegated list adapter from two view delegates: onItemClick goes to both of them, and
 * onSetupClick goes only to the setup-row delegate.
 */
package ru.belnolor.search.ui.search.adapter

import ru.belnolor.search.ui.search.view.SearchOptionViewDelegate
import ru.belnolor.search.ui.search.view.SearchSetupViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class SearchOptionsAdapter(
    onItemClick: (String) -> Unit,
    onSetupClick: (String) -> Unit,
) : RecyclerAdapterDelegated(
    SearchOptionViewDelegate(onItemClick),
    SearchSetupViewDelegate(onItemClick, onSetupClick),
)
