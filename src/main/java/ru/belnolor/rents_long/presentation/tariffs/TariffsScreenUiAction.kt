/*
 * Inputs coming from the tariffs screen: reload, back, the next button, opening the calendar, and
 * a tap on one tariff by its id.
 */
package ru.belnolor.rents_long.presentation.tariffs

import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

sealed interface TariffsScreenUiAction {

    data object Reload : TariffsScreenUiAction

    data object Back : TariffsScreenUiAction

    data object NextButtonClick : TariffsScreenUiAction

    data object OpenCalendar : TariffsScreenUiAction

    data class TariffClick(val id: Tariff.Id) : TariffsScreenUiAction
}
