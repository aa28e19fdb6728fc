/*
 * Contract for building the tutorial Fragment, which needs no parameters.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment

public interface TutorialFragmentFromCarsBuilder {
    public fun build(): Fragment
}
