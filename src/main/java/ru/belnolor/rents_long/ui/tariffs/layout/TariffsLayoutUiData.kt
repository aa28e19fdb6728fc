/*
 * Models the tariffs screen as one of three states, loaded data, error or loading, so a when over
 * it can cover every case.
 */
package ru.belnolor.rents_long.ui.tariffs.layout

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long.ui.tariffs.card.TariffCardUiData

@Immutable
sealed interface TariffsLayoutUiData {
    /**
     * Loaded content; its own isLoading flag is separate from the Loading state, and the selected
     * period may be null.
     */
    data class Data(
        val carModel: String,
        val carImageUrl: String,
        val selectedDateUiData: SelectedDateUiData.Period?,
        val tariffs: List<TariffCardUiData>,
        val isLoading: Boolean,
    ) : TariffsLayoutUiData

    data object Error : TariffsLayoutUiData

    data object Loading : TariffsLayoutUiData
}
