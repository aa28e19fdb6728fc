/*
 * Declares the serializable navigation routes of the fix tariff flow; the map route carries its
 * screen data as an argument.
 */
package ru.belnolor.fix.navigation

import kotlinx.serialization.Serializable

import ru.belnolor.deli_compose.navigation.NavigationPath
import ru.belnolor.fix.navigation.data.FixMapScreenData

interface FixTariffNavPath : NavigationPath {

    @Serializable
    data class Map(val screenData: FixMapScreenData) : FixTariffNavPath
}
