/*
 * Declares the RecyclerView adapter for a filter category list, built from a single
 * FilterModelViewDelegate that forwards taps on model items to onModelClick.
 */
package ru.belnolor.search.ui.filter.adapter

import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.search.ui.filter.view.FilterModelViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class FilterModelsAdapter(onModelClick: (data: FilterModelUiData) -> Unit) :
    RecyclerAdapterDelegated(
        FilterModelViewDelegate(onModelClick)
    )
