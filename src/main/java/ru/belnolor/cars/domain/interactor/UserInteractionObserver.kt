/*
 * Interface returning the last recorded map view intent, or null.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.presentation.data.MapIntent

interface UserInteractionObserver {
    fun getLast(): MapIntent.View?
}
