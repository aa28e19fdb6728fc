package ru.belnolor.main.navigation.builder

import androidx.fragment.app.Fragment

/**
 * Supplies the main screen with the ride minutes details screen.
 */
interface RideMinutesFromMainBuilder {
    fun build(): Fragment
}
