/*
 * Read side of the map address selection channel, exposing results as a flow.
 */
package ru.belnolor.rents_long.domain.interactor.address.select

import kotlinx.coroutines.flow.Flow
import ru.belnolor.rents_long.domain.entity.MapAddressSelectResult

interface MapAddressSelectObserver {

    fun observeResults(): Flow<MapAddressSelectResult>
}
