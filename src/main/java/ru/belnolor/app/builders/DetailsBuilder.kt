/*
 * Lets the car info flow open the details screen, creating a new DetailsFragment that carries the
 * given start params on each call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.info.builder.DetailsFromCarInfoBuilder
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.details.ui.DetailsFragment

class DetailsBuilder : DetailsFromCarInfoBuilder {
    override fun buildDetails(params: DetailsStartParams): Fragment {
        return DetailsFragment.newInstance(params)
    }
}
