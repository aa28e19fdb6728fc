/*
 * Turns each ConfirmationPath into a navigation action for the hosting fragment, with accept as
 * the single entry point. Depending on the path, it closes the host, opens system app settings, or
 * swaps a restrictions fragment into the container through the child fragment manager. The
 * remaining paths are handed off to the quiz, booking and debt feature routers. Context and
 * childFragmentManager are getters that read the fragment on every call instead of caching, so
 * they reflect its current attachment.
 */
package ru.belnolor.confirmation.navigation

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.debt.navigation.DebtsPayFeatureRouter
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.quiz_api.navigation.QuizFeatureRouter
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.util.android.extensions.openAppSettings
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.wrapper.wrapContext

class ConfirmationRouterImpl(
    private val fragment: Fragment,
    @IdRes private val containerId: Int,
    private val quizFeatureRouter: QuizFeatureRouter,
    private val restrictionsFromConfirmationBuilder: RestrictionsFragmentBuilder,
    private val constructorBookingRouter: ConstructorBookingRouter,
    private val debtsPayFeatureRouter: DebtsPayFeatureRouter
) : ConfirmationRouter {

    /**
     * Null when the fragment is detached, and the safe calls below let the settings and booking
     * steps tolerate that.
     */
    private val context: Context?
        get() = fragment.context

    private val childFragmentManager: FragmentManager
        get() = fragment.childFragmentManager

    override fun accept(path: ConfirmationPath) {
        when (path) {
            is ConfirmationPath.Exit -> {
                val parentFragment = fragment
                // A sheet host is closed through its own hide call, and any other fragment is
                // removed.
                if (parentFragment is SingleSheetFragment) {
                    parentFragment.hide()
                } else {
                    parentFragment.removeFragmentSafely()
                }
            }
            is ConfirmationPath.AppSettings -> {
                context?.openAppSettings()
            }
            is ConfirmationPath.Quiz -> quizFeatureRouter.openDialog(
                QuizDialogStartParams(
                    quizDescription = path.description,
                    errorDescription = path.error
                )
            )
            is ConfirmationPath.Restrictions -> {
                // Replaces the content of containerId inside the host's child fragment manager, so
                // the restrictions screen is nested within this fragment.
                childFragmentManager.replaceFragment(
                    containerId,
                    restrictionsFromConfirmationBuilder.createFragment(path.params)
                )
            }
            is ConfirmationPath.BookingExtra -> {
                // May pass null to open when the fragment is detached.
                val wrappedContext = context?.wrapContext()
                constructorBookingRouter.open(wrappedContext, path.params)
            }
            is ConfirmationPath.PayRentDebts -> {
                // Wraps the pay params in the Pay destination so the debts feature starts on
                // payment.
                debtsPayFeatureRouter.start(DebtsStartParams(DebtsStartParams.Destination.Pay(path.params)))
            }
        }
    }
}
