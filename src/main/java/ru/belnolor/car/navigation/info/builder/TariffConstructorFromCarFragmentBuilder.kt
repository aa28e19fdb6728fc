/*
 * Declares a contract that builds a Fragment from TariffConstructorStartParams; placing the
 * returned fragment is left to the caller.
 */
package ru.belnolor.car.navigation.info.builder

import androidx.fragment.app.Fragment
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams

interface TariffConstructorFromCarFragmentBuilder {

    fun createFragment(
        params: TariffConstructorStartParams,
    ): Fragment
}
