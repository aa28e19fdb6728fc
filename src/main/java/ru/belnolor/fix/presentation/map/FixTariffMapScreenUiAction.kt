/*
 * Defines the one screen action of this map, a tap on geo-zones info.
 */
package ru.belnolor.fix.presentation.map

import ru.belnolor.design_system.compose.common.UiAction

sealed interface FixTariffMapScreenUiAction : UiAction {

    data object GeoZonesInfoClick : FixTariffMapScreenUiAction
}
