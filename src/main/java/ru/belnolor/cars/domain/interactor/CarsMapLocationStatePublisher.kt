/*
 * Interface that publishes one non-null location action state per call.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.common.domain.entity.LocationActionState

interface CarsMapLocationStatePublisher {

    fun publishLocationState(state: LocationActionState)
}
