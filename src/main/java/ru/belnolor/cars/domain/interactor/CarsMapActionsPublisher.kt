/*
 * Interface that publishes car map actions, one per call.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapAction

interface CarsMapActionsPublisher {

    fun publishAction(action: CarsMapAction)
}
