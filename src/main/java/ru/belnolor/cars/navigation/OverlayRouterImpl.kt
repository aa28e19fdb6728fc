/*
 * Shows the tutorial stories, rent invoice, debts and rating changes fragments in containerId of
 * parentFragment, and passes SignInMosRu params on to the customers feature router. Each fragment
 * path is built by its builder and then goes to showFragment. showFragment leaves the container
 * unchanged when it already holds a fragment of the same class. Debts and RatingChanges first
 * close the activity's drawer, but only when the activity is a DrawerOwner.
 */
package ru.belnolor.cars.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.DebtsFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.ProfileRatingFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.RentInvoiceFromCarsBuilder
import ru.belnolor.cars.navigation.builder.TutorialFragmentFromCarsBuilder
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.customers.navigation.CustomersFeatureRouter
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.util.android.extensions.replaceFragment

class OverlayRouterImpl(
    private val parentFragment: Fragment,
    private val containerId: Int,
    private val rentInvoiceFromCarsBuilder: RentInvoiceFromCarsBuilder,
    private val tutorialFragmentFromCarsBuilder: TutorialFragmentFromCarsBuilder,
    private val ratingChangesFragmentFromCarsBuilder: ProfileRatingFragmentFromCarsBuilder,
    private val debtsFragmentFromCarsBuilder: DebtsFragmentFromCarsBuilder,
    private val customersFeatureRouter: CustomersFeatureRouter,
) : OverlayRouter {

    /**
     * Null closes the current fragment in the same way as CarsRouterImpl. A non-null fragment
     * replaces the current one only when the two Java classes differ by identity.
     */
    private fun showFragment(fragment: Fragment?) {
        val currentFragment =
            parentFragment.childFragmentManager.findFragmentById(containerId)
        if (fragment == null) {
            when (currentFragment) {
                is SingleSheetFragment -> {
                    currentFragment.onHidden()
                    currentFragment.removeFragmentSafely()
                }
                null -> Unit
                else -> {
                    currentFragment.removeFragmentSafely()
                }
            }
        } else if (fragment::class.java !== currentFragment?.let { currentFragment::class.java }) {
            // In an empty container the right side of the check is null, so any new fragment is
            // placed. Example: if an Invoice fragment is shown and a second Invoice path arrives
            // with other params, the classes match, nothing is replaced, and the new params are
            // not applied.
            parentFragment.childFragmentManager.replaceFragment(containerId, fragment)
        }
    }

    override fun accept(path: OverlayPath) {
        when (path) {
            is OverlayPath.TutorialStories -> {
                // The tutorial takes no params, so build() is used instead of createFragment.
                val builder = tutorialFragmentFromCarsBuilder.build()
                showFragment(builder)
            }
            is OverlayPath.Invoice -> {
                val builder = rentInvoiceFromCarsBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is OverlayPath.Debts -> {
                (parentFragment.requireActivity() as? DrawerOwner)?.setOpened(false)
                // By this point the drawer has been closed if the activity implements DrawerOwner.
                // The safe cast leaves other activities alone. The raw path params are wrapped in
                // DebtsStartParams for the builder.
                val params = DebtsStartParams(path.params)
                val builder = debtsFragmentFromCarsBuilder.createFragment(params)
                showFragment(builder)
            }
            is OverlayPath.RatingChanges -> {
                (parentFragment.requireActivity() as? DrawerOwner)?.setOpened(false)
                val builders = ratingChangesFragmentFromCarsBuilder.createFragment(path.params)
                // After the same drawer close as Debts, the same class check applies, so a rating
                // fragment that is already shown is kept.
                showFragment(builders)
            }
            is OverlayPath.SignInMosRu -> {
                // The container is untouched, and the customers router receives the path params
                // unchanged.
                customersFeatureRouter.start(path.params)
            }
        }
    }
}
