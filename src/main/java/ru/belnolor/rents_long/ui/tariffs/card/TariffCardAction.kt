/*
 * Defines what a tariff card reports upward; a click carries only the tariff's id.
 */
package ru.belnolor.rents_long.ui.tariffs.card

import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

sealed interface TariffCardAction {

    data class Click(val id: Tariff.Id) : TariffCardAction
}
