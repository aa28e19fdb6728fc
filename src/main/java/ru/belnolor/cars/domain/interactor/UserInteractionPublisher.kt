package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.presentation.data.MapIntent

/**
 * Records a view intent; null is accepted.
 */
interface UserInteractionPublisher {
    fun publishInteraction(action: MapIntent.View?)
}
