/*
 * Builds the cars fragment for the main module's navigation contract, calling the fragment's
 * parameterless createFragment factory on every build call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.ui.CarsFragment
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder

class CarsFragmentBuilder : CarsFragmentFromMainBuilder {

    override fun build(): Fragment {
        return CarsFragment.createFragment()
    }
}
