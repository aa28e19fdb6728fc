/*
 * Write side of the map address selection channel, accepting one result.
 */
package ru.belnolor.rents_long.domain.interactor.address.select

import ru.belnolor.rents_long.domain.entity.MapAddressSelectResult

interface MapAddressSelectPublisher {

    fun publishResult(value: MapAddressSelectResult)
}
