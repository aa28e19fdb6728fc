/*
 * Models the date choice for display: nothing selected, or a period carried only as preformatted
 * strings.
 */
package ru.belnolor.rents_long.ui.common

import androidx.compose.runtime.Immutable

@Immutable sealed interface SelectedDateUiData {

    data object NoSelection : SelectedDateUiData

    data class Period(
            val formattedPeriod: String,
            val formattedDaysUntil: String,
    ) : SelectedDateUiData
}
