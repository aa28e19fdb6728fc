/*
 * Holds the rendered list state: recycler items, plus flags for whether an action exists, whether
 * it is enabled, and whether a loader shows.
 */
package ru.belnolor.bank_cards.presentation.list

import ru.belnolor.util.android.utils.recycler.UiData

data class BankCardsListViewState(
    val uiItems: List<UiData>,
    val hasAction: Boolean,
    val hasLoader: Boolean,
    val actionEnabled: Boolean,
)
