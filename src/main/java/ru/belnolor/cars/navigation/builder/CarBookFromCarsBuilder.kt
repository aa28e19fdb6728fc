/*
 * Contract for building the car-booking Fragment, which needs no parameters.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment

public interface CarBookFromCarsBuilder {
    public fun build(): Fragment
}
