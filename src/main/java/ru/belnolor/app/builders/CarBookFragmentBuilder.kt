/*
 * Supplies the car booking fragment to the cars module's contract; build takes no parameters, so
 * nothing from the caller reaches the new fragment.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.ui.book.CarBookFragment
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder

class CarBookFragmentBuilder : CarBookFromCarsBuilder {

    override fun build(): Fragment {
        return CarBookFragment.build()
    }
}
