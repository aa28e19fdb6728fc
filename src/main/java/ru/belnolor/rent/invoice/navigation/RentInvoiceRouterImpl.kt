/*
 * Turns each RentInvoicePath into a navigation action on the hosting fragment. Finish calls
 * removeFragmentSafely on that fragment. TripInfo and Route go through injected starters that
 * receive the fragment's context. FeedbackRateRent and Forgotten fragments go into containerId of
 * the child fragment manager.
 */
package ru.belnolor.rent.invoice.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.feedback.ui.rent_rate.FeedbackRateRentFragment
import ru.belnolor.rent.invoice.navigation.builder.ForgottenFromRentInvoiceFragmentBuilder
import ru.belnolor.rent.invoice.navigation.starter.RentsHistoryFromRentInvoiceStarter
import ru.belnolor.rent.invoice.navigation.starter.RideRouteFromRentInvoiceStarter
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * containerId has to name a view inside this fragment's own layout, because new screens are added
 * through its childFragmentManager.
 */
class RentInvoiceRouterImpl(
    private val fragment: Fragment,
    private val containerId: Int,
    private val rentsHistoryStarter: RentsHistoryFromRentInvoiceStarter,
    private val forgottenBuilder: ForgottenFromRentInvoiceFragmentBuilder,
    private val rideRouteStarter: RideRouteFromRentInvoiceStarter
) : RentInvoiceRouter {

    /**
     * requireContext throws IllegalStateException when the fragment is detached, so TripInfo and
     * Route must arrive while it is attached. Because the when is the function's result, the
     * compiler requires it to cover every path, so each new path type needs a branch here.
     */
    override fun accept(path: RentInvoicePath) =
        when (path) {
            is RentInvoicePath.Finish -> fragment.removeFragmentSafely()
            is RentInvoicePath.TripInfo ->
                rentsHistoryStarter.openRideDetails(fragment.requireContext(), path.params)
            is RentInvoicePath.FeedbackRateRent ->
                fragment.childFragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = FeedbackRateRentFragment.newInstance(path.params)
                )
            is RentInvoicePath.Forgotten ->
                fragment.childFragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = forgottenBuilder.createForgottenFragment(path.params)
                )
            is RentInvoicePath.Route ->
                rideRouteStarter.startRideRoute(fragment.requireContext(), path.params)
        }
}
