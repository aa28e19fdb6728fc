package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.MapControlsData

/**
 * Takes null to reset the data, besides the explicit clear().
 */
interface MapControlsDataPublisher {

    fun publishControlsData(data: MapControlsData?)
    fun clear()
}
