/*
 * Implements the car-info feature's tariff-constructor builder contract. Each call returns a new
 * TariffConstructorFragment built from the given TariffConstructorStartParams.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.info.builder.TariffConstructorFromCarFragmentBuilder
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.constructor_tariff.ui.TariffConstructorFragment

class TariffConstructorFragmentBuilder : TariffConstructorFromCarFragmentBuilder {
    override fun createFragment(params: TariffConstructorStartParams): Fragment =
        TariffConstructorFragment.newInstance(params)
}
