package ru.belnolor.rents_long.ui.search.toolbar

import androidx.compose.runtime.Immutable

/**
 * The search toolbar: the city the cars are searched in.
 */
@Immutable
data class SearchToolbarUiData(val city: String)
