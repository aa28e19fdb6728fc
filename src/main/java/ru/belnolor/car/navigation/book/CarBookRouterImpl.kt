/*
 * Routes CarBookPath values by building a restrictions fragment from the path's params and putting
 * it into the host in place of the current fragment.
 */
package ru.belnolor.car.navigation.book

import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder

class CarBookRouterImpl(
    private val fragmentHost: FragmentHost,
    private val restrictionsFromCarBookBuilder: RestrictionsFragmentBuilder
): CarBookRouter {

    override fun accept(path: CarBookPath) {
        when (path) {
            is CarBookPath.Restrictions -> openRestrictions(path)
        }
    }

    /**
     * No Context is needed here, so this path is never skipped, unlike the starter calls in the
     * car info router.
     */
    private fun openRestrictions(path: CarBookPath.Restrictions) {
        val fragment = restrictionsFromCarBookBuilder.createFragment(path.params)
        fragmentHost.replaceFragment(fragment)
    }
}
