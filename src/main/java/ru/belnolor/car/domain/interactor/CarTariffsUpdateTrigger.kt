/*
 * Contract for requesting a car tariffs update through a chosen update method, without suspending.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod

interface CarTariffsUpdateTrigger {
    fun triggerUpdate(method: CarTariffsUpdateMethod)
}
