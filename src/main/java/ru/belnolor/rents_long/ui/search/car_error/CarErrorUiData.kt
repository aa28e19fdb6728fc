package ru.belnolor.rents_long.ui.search.car_error

import androidx.compose.runtime.Immutable

/**
 * Why the search shows no cars: nothing matches the filters (with the server's text), or the
 * cars could not be loaded.
 */
@Immutable
sealed interface CarErrorUiData {

    data class Filters(val title: String) : CarErrorUiData

    data object Network : CarErrorUiData
}
