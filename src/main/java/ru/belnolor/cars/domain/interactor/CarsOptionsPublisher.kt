package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.OptionId

/**
 * Takes the options map; clear() resets it.
 */
interface CarsOptionsPublisher {
    fun publishOptions(options: Map<OptionId, CarOption>)
    fun clear()
}
