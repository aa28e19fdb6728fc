/*
 * Satisfies the cars module's filters contract with the deli search host fragment, so opening
 * filters from cars shows that search screen built from the given parameters.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.FiltersFragmentFromCarsBuilder
import ru.belnolor.search.navigation.DeliSearchStartParams
import ru.belnolor.search.ui.DeliSearchHostFragment

class DeliSearchFragmentBuilder : FiltersFragmentFromCarsBuilder {

    override fun createFragment(params: DeliSearchStartParams): Fragment {
        return DeliSearchHostFragment.newInstance(params)
    }
}
