/*
 * Interface that publishes map readiness, one Boolean per call.
 */
package ru.belnolor.cars.domain.interactor

interface MapReadyStatePublisher {

    fun publishMapReady(isReady: Boolean)
}
