/*
 * Routes RideRoutePath requests inside one activity's fragment container. Up steps back: it hides
 * a top sheet, pops the back stack, or closes the activity when nothing is left. IncidentsDialog
 * shows a new incidents fragment, and first runs popBack if one is already in the container.
 */
package ru.belnolor.rents_history.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.rents_history.ui.ride_route.IncidentsDialogFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.replaceFragmentWithStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable

class RideRouteRouterImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int
) : RideRouteRouter {

    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * Expression body: both branches end in Unit calls, so accept returns Unit.
     */
    override fun accept(path: RideRoutePath) = when (path) {
        is RideRoutePath.Up -> popBack()
        is RideRoutePath.IncidentsDialog -> {
            // Names the fragment's companion object, whose newInstance builds the dialog below.
            val dialogFragment = IncidentsDialogFragment

            val currentFragment = fragmentManager.findFragmentById(containerId)

            // An incidents fragment already in the container goes through popBack before the new
            // one is put in its place.
            if (currentFragment is IncidentsDialogFragment) {
                popBack()
            }

            val fragment = dialogFragment.newInstance(path.params)

            fragmentManager.replaceFragmentWithStack(containerId, fragment, addToStack = path.addToStack)
        }
    }

    private fun popBack() {
        // Throws if no fragment is added, since last() needs a non-empty list.
        val lastFragment = fragmentManager.fragments.last()

        when {
            lastFragment is SingleSheetFragment -> {
                lastFragment.hide()
                fragmentManager.popBackStackIfAvailable()
            }
            fragmentManager.hasBackStack() -> {
                fragmentManager.popBackStackIfAvailable()
            }
            else -> {
                activity.finish()
            }
        }
    }
}
