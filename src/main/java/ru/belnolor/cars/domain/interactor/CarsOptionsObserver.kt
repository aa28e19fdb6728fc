package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.OptionId

/**
 * Stream of car options keyed by option id.
 */
interface CarsOptionsObserver {

    fun observeOptions(): Flow<Map<OptionId, CarOption>>
}
