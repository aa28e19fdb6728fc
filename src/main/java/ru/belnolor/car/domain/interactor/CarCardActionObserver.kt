/*
 * Declares a single method returning a Flow of car card actions to collect.
 */
package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.car.domain.entity.CarCardAction

/**
 * Наблюдатель объекта [CarCardAction] издаваемого [CarCardActionPublisher].
 */
interface CarCardActionObserver {

    fun observe(): Flow<CarCardAction>
}
