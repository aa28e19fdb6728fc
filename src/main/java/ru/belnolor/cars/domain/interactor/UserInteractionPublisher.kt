package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.presentation.data.MapIntent

/**
 * Records a view intent.
 */
interface UserInteractionPublisher {
    fun publishInteraction(action: MapIntent.View)
}
