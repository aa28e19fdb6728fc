package ru.belnolor.main.navigation.builder

import androidx.fragment.app.Fragment

/**
 * Supplies the main screen with the map of cars.
 */
interface CarsFragmentFromMainBuilder {
    fun build(): Fragment
}
