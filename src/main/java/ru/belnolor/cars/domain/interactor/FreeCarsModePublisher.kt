/*
 * Interface with a single method that sets the free cars mode.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.FreeCarsMode

/**
 * Sets the mode.
 */
interface FreeCarsModePublisher {
    fun publishFreeCarsMode(mode: FreeCarsMode)
}
