/*
 * Turns each RentsHistoryPath into a navigation step for one activity's fragment container. Most
 * screens are fragments that replace or are added at containerId. Paying, the rent invoice and the
 * ride route are handed to the debts feature router, a starter or a new activity. showFragment and
 * popBack both read the activity's current FragmentManager, so whether a screen is reused and what
 * back does depend on what is already added there.
 */
package ru.belnolor.rents_history.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.debt.navigation.DebtsPayFeatureRouter
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.feedback.ui.rent_rate.FeedbackRateRentFragment
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.navigation.builder.ForgottenFromRentsHistoryFragmentBuilder
import ru.belnolor.rents_history.navigation.starter.RentInvoiceFromRentsHistoryStarter
import ru.belnolor.rents_history.ui.payment_details.HistoryPaymentDetailsFragment
import ru.belnolor.rents_history.ui.ride_details.RideDetailsFragment
import ru.belnolor.rents_history.ui.ride_route.RideRouteActivity
import ru.belnolor.rents_history.ui.root.RentsHistoryRootFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.replaceFragmentWithStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable

/**
 * Holds the activity and the container it manages; analytics and rentsHistoryEvents are used only
 * by the Pay branch.
 */
internal class RentsHistoryRouterImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int,
    private val rentsHistoryEvents: RentsHistoryEvents,
    private val analytics: Analytics,
    private val debtsPayFeatureRouter: DebtsPayFeatureRouter,
    private val rentInvoiceFromRentsHistoryStarter: RentInvoiceFromRentsHistoryStarter,
    private val forgottenFromRentsHistoryFragmentBuilder: ForgottenFromRentsHistoryFragmentBuilder
) : RentsHistoryRouter {

    /**
     * Read through a getter on each use, so it always follows the activity's
     * supportFragmentManager rather than one captured at construction.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(path: RentsHistoryPath) {
        when (path) {
            is RentsHistoryPath.Up -> {
                popBack()
            }
            is RentsHistoryPath.Root -> {
                // Built even when it is not shown, because the check below needs its class.
                val rootFragment = RentsHistoryRootFragment.newInstance(path.params)

                val currentFragment = fragmentManager.findFragmentById(containerId)

                // When the container already shows the root screen, that screen just receives the
                // new params and no second copy is pushed.
                if (currentFragment?.javaClass == rootFragment.javaClass) {
                    (currentFragment as? RentsHistoryRootFragment)?.setStartParams(path.params)
                    return
                }

                // If showFragment pops back to an earlier root instead of adding this one, the
                // callback hands that earlier instance the new params.
                showFragment(rootFragment, addToStack = true) { createdFragment ->
                    setRootStartParams(path, createdFragment)
                }
            }
            is RentsHistoryPath.RideInfo -> {
                val fragment = RideDetailsFragment.newInstance(path.params)
                showFragment(fragment, addToStack = path.addToStack)
            }
            is RentsHistoryPath.Pay -> {
                // The payment event is logged before control passes to the debts feature.
                analytics.track(
                    rentsHistoryEvents.paymentButtonEvent(path.params.entityType, path.params.source)
                )
                debtsPayFeatureRouter.start(DebtsStartParams(DebtsStartParams.Destination.Pay(path.params)))
            }
            is RentsHistoryPath.PaymentDetails -> {
                val fragment = HistoryPaymentDetailsFragment.newInstance(path.params)
                showFragment(fragment, addToStack = path.addToStack)
            }
            is RentsHistoryPath.FeedbackRateRent -> {
                val fragment = FeedbackRateRentFragment.newInstance(path.params)
                // Added over the current screen through the addFragment extension, skipping
                // showFragment's search for an earlier instance.
                fragmentManager.addFragment(containerId, fragment)
            }
            is RentsHistoryPath.RentInvoice -> {
                rentInvoiceFromRentsHistoryStarter.start(activity, path.params)
            }
            is RentsHistoryPath.Forgotten -> {
                fragmentManager.addFragment(containerId, forgottenFromRentsHistoryFragmentBuilder.build(path.params))
            }
            is RentsHistoryPath.Route -> {
                activity.startActivity(RideRouteActivity.createIntent(activity, path.params))
            }
        }
    }

    /**
     * Casts path to Root without a check, so it must only be called from the Root branch, as
     * accept does; any other path throws ClassCastException.
     */
    private fun setRootStartParams(
        path: RentsHistoryPath,
        createdFragment: Fragment
    ) {
        (createdFragment as? RentsHistoryRootFragment)?.setStartParams(
            (path as RentsHistoryPath.Root).params
        )
    }

    private fun popBack() {
        // Needs at least one added fragment, since last() throws on an empty list.
        val lastFragment = fragmentManager.fragments.last()

        when {
            // A sheet on top is hidden before the back stack is popped.
            lastFragment is SingleSheetFragment -> {
                lastFragment.hide()
                fragmentManager.popBackStackIfAvailable()
            }
            fragmentManager.hasBackStack() -> {
                fragmentManager.popBackStackIfAvailable()
            }
            else -> {
                // With no sheet on top and nothing to pop, back closes the whole activity.
                activity.finish()
            }
        }
    }

    // Returns to an already added fragment of the same class if the back stack holds it,
    // otherwise shows the new one.
    private fun showFragment(
        fragment: Fragment,
        addToStack: Boolean,
        onFragmentPopped: ((Fragment) -> Unit)? = null
    ) {
        val cachedFragment = fragmentManager.fragments.firstOrNull { cachedFragment ->
            cachedFragment.javaClass == fragment.javaClass
        }

        val clazz = cachedFragment.toString()

        // Flag 0 pops the entries above the named one and keeps that entry; the result is true
        // only if something was popped.
        val fragmentPopped = fragmentManager.popBackStackImmediate(clazz, 0)

        if (fragmentPopped && cachedFragment != null) {
            onFragmentPopped?.invoke(cachedFragment)
            return
        }

        // No earlier instance was reached, so the new fragment replaces the container's content,
        // with addToStack passed on to the replaceFragmentWithStack extension.
        fragmentManager.replaceFragmentWithStack(containerId, fragment, addToStack)
    }
}
