/*
 * Contract for creating a Fragment from the given MaasStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.maas.navigation.MaasStartParams

public interface MaasFromCarsFragmentBuilder {
    public fun createFragment(startParams: MaasStartParams): Fragment
}
