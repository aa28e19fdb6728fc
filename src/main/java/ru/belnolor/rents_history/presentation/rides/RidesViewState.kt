/*
 * Rendered state of the rides list: display items plus loader, error and scroll flags.
 */
package ru.belnolor.rents_history.presentation.rides

import ru.belnolor.util.android.utils.recycler.UiData

data class RidesViewState(
    val uiItems: List<UiData>,
    val lockLoader: Boolean,
    val errorLoading: Boolean,
    val scrollable: Boolean,
)
