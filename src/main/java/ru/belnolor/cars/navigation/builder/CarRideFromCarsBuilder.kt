/*
 * Contract for building the car-ride Fragment, which needs no parameters.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment

public interface CarRideFromCarsBuilder {
    public fun build(): Fragment
}
