package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.FreeCarsMode

/**
 * Takes null to reset the mode.
 */
interface FreeCarsModePublisher {
    fun publishFreeCarsMode(mode: FreeCarsMode?)
}
