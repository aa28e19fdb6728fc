/*
 * Contract for building the gas-stations Fragment, which needs no parameters.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment

public interface GasStationsFromCarsBuilder {
    public fun build(): Fragment
}
