/*
 * Supplies the car ride fragment to the cars module's contract; no parameters are passed, so the
 * caller gives no input to the new fragment.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.ui.ride.CarRideFragment
import ru.belnolor.cars.navigation.builder.CarRideFromCarsBuilder

class CarRideFragmentBuilder : CarRideFromCarsBuilder {

    override fun build(): Fragment {
        return CarRideFragment.createFragment()
    }
}
