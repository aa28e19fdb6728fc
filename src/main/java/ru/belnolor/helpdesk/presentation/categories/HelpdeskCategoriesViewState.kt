/*
 * Screen state for the categories list: a loading flag, the built items and the toolbar search
 * state.
 */
package ru.belnolor.helpdesk.presentation.categories

import ru.belnolor.components.toolbar.DeliToolbarSearchState
import ru.belnolor.util.android.utils.recycler.UiData

data class HelpdeskCategoriesViewState(
    val loading: Boolean,
    val uiItems: List<UiData>,
    val searchState: DeliToolbarSearchState
)
