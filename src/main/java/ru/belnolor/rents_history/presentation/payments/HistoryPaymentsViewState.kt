/*
 * Rendered payments screen: list items plus flags for the lock loader, a loading error and
 * scrolling.
 */
package ru.belnolor.rents_history.presentation.payments

import ru.belnolor.util.android.utils.recycler.UiData

internal data class HistoryPaymentsViewState(
    val uiItems: List<UiData>,
    val lockLoader: Boolean,
    val errorLoading: Boolean,
    val scrollable: Boolean,
)
