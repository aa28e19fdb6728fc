/*
 * Supplies the maas fragment to the cars module's navigation contract, handing the start
 * parameters to the fragment's newInstance factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.MaasFromCarsFragmentBuilder
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.maas.ui.MaasFragment

class MaasFragmentBuilder : MaasFromCarsFragmentBuilder {

    override fun createFragment(params: MaasStartParams): Fragment {
        return MaasFragment.newInstance(params)
    }
}
