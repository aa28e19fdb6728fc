/*
 * Turns each DeliSearchPath into a fragment transaction on the parent's child fragment manager,
 * always in the one container. Search and Radar replace what the container holds, while Filter and
 * DelikTour go through addFragment instead. Exit and Radar are deferred through
 * runTransactionAfterSheet. The radar fragment comes from the injected builder, and the others
 * come from their own newInstance factories.
 */
package ru.belnolor.search.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.extensions.runTransactionAfterSheet
import ru.belnolor.search.navigation.builder.RadarFromSearchBuilder
import ru.belnolor.search.ui.filter.FilterFragment
import ru.belnolor.search.ui.search.SearchFragment
import ru.belnolor.search.ui.tour.DelikTourFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * @param containerId - id контейнера, куда будут открываться экраны
 * @param parent - фрагмент, в котором будут открываться экраны
 */
class DeliSearchRouterImpl(
    private val parent: Fragment,
    @IdRes private val containerId: Int,
    private val radarFromSearchBuilder: RadarFromSearchBuilder
) : DeliSearchRouter {

    override fun accept(path: DeliSearchPath) {
        // Each of the five DeliSearchPath subtypes has exactly one branch here.
        when (path) {
            is DeliSearchPath.Search -> parent.childFragmentManager.replaceFragment(
                containerId = containerId,
                fragment = SearchFragment.newInstance(params = path.params)
            )
            is DeliSearchPath.Exit -> parent.runTransactionAfterSheet { exitSearch() }
            is DeliSearchPath.Filter -> parent.childFragmentManager.addFragment(
                containerId = containerId,
                fragment = FilterFragment.newInstance(params = path.params)
            )
            is DeliSearchPath.DelikTour -> parent.childFragmentManager.addFragment(
                containerId = containerId,
                fragment = DelikTourFragment.newInstance(params = path.params)
            )
            is DeliSearchPath.Radar -> parent.runTransactionAfterSheet { openRadar(path) }
        }
    }

    /**
     * Removes the parent fragment itself rather than a child, so every screen in its container
     * goes with it.
     */
    private fun exitSearch() {
        parent.removeFragmentSafely()
    }

    /**
     * Called only from accept, inside runTransactionAfterSheet.
     */
    private fun openRadar(path: DeliSearchPath.Radar) = parent.childFragmentManager.replaceFragment(
        containerId = containerId,
        fragment = radarFromSearchBuilder.createFragment(path.params)
    )
}
