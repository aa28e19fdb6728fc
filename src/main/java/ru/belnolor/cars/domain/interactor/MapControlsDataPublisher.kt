package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.MapControlsData

/**
 * Sets the data; clear() resets it to empty.
 */
interface MapControlsDataPublisher {

    fun publishControlsData(data: MapControlsData)
    fun clear()
}
