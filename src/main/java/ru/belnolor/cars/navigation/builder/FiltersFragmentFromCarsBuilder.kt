/*
 * Contract for creating the filters Fragment from DeliSearchStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.search.navigation.DeliSearchStartParams

public interface FiltersFragmentFromCarsBuilder {
    public fun createFragment(params: DeliSearchStartParams): Fragment
}
