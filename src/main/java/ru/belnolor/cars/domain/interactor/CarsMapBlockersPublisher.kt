/*
 * Deprecated interface that publishes one map blocker per call.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapBlocker

@Deprecated("")
interface CarsMapBlockersPublisher {

    fun publishBlocker(
        blocker: CarsMapBlocker
    )
}
