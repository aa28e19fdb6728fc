/*
 * Sends RentStopMapFinishedData to signal that the rent stop map has finished.
 */
package ru.belnolor.car.domain.interactor.rent_stop_map

import ru.belnolor.car.domain.entity.RentStopMapFinishedData

interface RentStopMapFinishedPublisher {

    fun publishFinished(data: RentStopMapFinishedData)
}
