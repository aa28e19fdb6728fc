/*
 * Turns each gas-station path into an action on the host. The three screen paths each add a
 * freshly built fragment, and Close finishes the host instead.
 */
package ru.belnolor.gas_stations.navigation.router

import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.gas_stations.ui.GasStationFragment
import ru.belnolor.gas_stations.ui.RefuelCardFragment
import ru.belnolor.gas_stations.ui.RefuelingFragment

class GasStationRouterImpl(private val host: FragmentHost) : GasStationRouter {

    /**
     * The `when` covers every object of the sealed class, so adding a path without a branch here
     * will not compile.
     */
    override fun accept(path: GasStationPath) {
        when (path) {
            GasStationPath.GasStation -> host.addFragment(GasStationFragment.newInstance())
            GasStationPath.RefuelCard -> host.addFragment(RefuelCardFragment.newInstance())
            GasStationPath.Refueling -> host.addFragment(RefuelingFragment.newInstance())
            GasStationPath.Close -> host.finish()
        }
    }

}
