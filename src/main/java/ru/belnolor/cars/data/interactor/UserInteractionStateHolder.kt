/*
 * Remembers only the most recent map view intent, which is null until the first publishInteraction
 * call. Each new action replaces the previous one, and getLast reads it without suspending.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.cars.domain.interactor.UserInteractionObserver
import ru.belnolor.cars.domain.interactor.UserInteractionPublisher
import ru.belnolor.cars.presentation.data.MapIntent

public class UserInteractionStateHolder : UserInteractionObserver, UserInteractionPublisher {

    private val state: MutableStateFlow<MapIntent.View?> = MutableStateFlow(null)

    override fun getLast(): MapIntent.View? {
        return state.value
    }

    override fun publishInteraction(action: MapIntent.View) {
        state.update { action }
    }
}
