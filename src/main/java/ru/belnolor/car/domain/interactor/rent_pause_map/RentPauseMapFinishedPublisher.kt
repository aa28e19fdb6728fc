/*
 * Sends a data-free signal that the rent pause map has finished.
 */
package ru.belnolor.car.domain.interactor.rent_pause_map

interface RentPauseMapFinishedPublisher {

    fun publishFinished()
}
