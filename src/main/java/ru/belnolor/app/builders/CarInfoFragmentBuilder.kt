/*
 * Builds the car info fragment for the cars module's navigation contract, forwarding the start
 * parameters unchanged to the fragment's newInstance factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.ui.info.CarInfoFragment
import ru.belnolor.cars.navigation.builder.CarInfoFromCarsBuilder

class CarInfoFragmentBuilder : CarInfoFromCarsBuilder {

    override fun createFragment(params: CarInfoStartParams): Fragment {
        return CarInfoFragment.newInstance(params)
    }
}
