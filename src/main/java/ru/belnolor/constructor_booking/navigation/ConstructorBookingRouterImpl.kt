/*
 * Opens the constructor booking fragment in the activity's content container, given a wrapped
 * activity and start params. It unwraps the activity to reach its fragment manager and checks
 * whether any ConstructorBookingFragment is already attached. If one is, a fresh instance goes
 * through replaceFragment; otherwise it goes through addFragment.
 */
package ru.belnolor.constructor_booking.navigation

import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_booking.ui.ConstructorBookingFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.getAllFragments
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.wrapper.unwrapActivity
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.wrapper.Wrapper

class ConstructorBookingRouterImpl : ConstructorBookingRouter {

    override fun open(activityWrapper: Wrapper?, params: ConstructorBookingStartParams?) {
        val fragmentManager = activityWrapper?.unwrapActivity()?.supportFragmentManager
        // A null wrapper, activity or manager makes this chain null, which orFalse turns into
        // false. The else branch then runs, and its safe call does nothing, so no screen opens.
        val hasConstructorFragment = fragmentManager
            ?.getAllFragments()
            ?.any { it is ConstructorBookingFragment }
            .orFalse()

        if (hasConstructorFragment) {
            fragmentManager?.replaceFragment(
                containerId = android.R.id.content,
                fragment = ConstructorBookingFragment.newInstance(params),
            )
        } else {
            fragmentManager?.addFragment(
                containerId = android.R.id.content,
                fragment = ConstructorBookingFragment.newInstance(params),
            )
        }
    }

}
