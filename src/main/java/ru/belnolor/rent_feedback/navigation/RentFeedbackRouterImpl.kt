/*
 * Carries out navigation paths against a parent Fragment. Exit removes that fragment, and
 * HelpdeskWrite passes its parameters to the helpdesk starter along with the fragment's context.
 */
package ru.belnolor.rent_feedback.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.rent_feedback.navigation.starter.HelpdeskFromRentFeedbackStarter

internal class RentFeedbackRouterImpl(
    private val parent: Fragment,
    private val helpdeskFromRentFeedbackStarter: HelpdeskFromRentFeedbackStarter,
) : RentFeedbackRouter {

    /**
     * requireContext throws if the parent is no longer attached, so HelpdeskWrite must be accepted
     * while the fragment is attached.
     */
    override fun accept(path: RentFeedbackPath) {
        when (path) {
            is RentFeedbackPath.Exit -> parent.removeFragmentSafely()
            is RentFeedbackPath.HelpdeskWrite -> helpdeskFromRentFeedbackStarter.openHelpdeskWrite(
                parent.requireContext(),
                path.params
            )
        }
    }
}
