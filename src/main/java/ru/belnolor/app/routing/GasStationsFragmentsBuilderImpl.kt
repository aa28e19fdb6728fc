/*
 * Gives the cars feature a new gas station host fragment on each build call, through the
 * fragment's newInstance factory.
 */
package ru.belnolor.app.routing

import androidx.fragment.app.Fragment

import ru.belnolor.gas_stations.ui.GasStationHostFragment

class GasStationsFragmentsBuilderImpl : GasStationsFragmentsBuilder {

    override fun build(): Fragment {
        return GasStationHostFragment.newInstance()
    }
}
