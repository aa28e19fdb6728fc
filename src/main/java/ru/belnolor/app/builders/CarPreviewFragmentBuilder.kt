/*
 * Creates the car preview fragment for the cars module's builder contract by handing the given
 * start parameters to the fragment's createFragment factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.car.ui.preview.CarPreviewFragment
import ru.belnolor.cars.navigation.builder.CarPreviewFromCarsBuilder

class CarPreviewFragmentBuilder : CarPreviewFromCarsBuilder {

    override fun createFragment(params: CarPreviewStartParams): Fragment {
        return CarPreviewFragment.createFragment(params)
    }
}
