/*
 * Publishes a SOFT or HARD CarTariffsUpdateMethod marking a tariff list update.
 */
package ru.belnolor.car.domain.interactor

import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod

interface CarTariffsUpdatePublisher {

    fun publish(method: CarTariffsUpdateMethod)
}
