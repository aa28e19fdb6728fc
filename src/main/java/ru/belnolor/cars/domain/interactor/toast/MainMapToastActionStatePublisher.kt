/*
 * Write side of toast state, taking one toast action per call.
 */
package ru.belnolor.cars.domain.interactor.toast

import ru.belnolor.cars.domain.entity.MainMapToastActionState

interface MainMapToastActionStatePublisher {

    fun publish(toastActionState: MainMapToastActionState)
}
