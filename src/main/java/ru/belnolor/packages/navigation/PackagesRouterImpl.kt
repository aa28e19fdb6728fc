/*
 * Turns each PackagesPath into an action on the host activity. Details replaces the fragment in
 * the given container and adds it to the back stack. Finish closes the activity. ChangeCard hands
 * off to the payment methods router, opened at the settings stage on the payment methods
 * destination.
 */
package ru.belnolor.packages.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.packages.ui.PackageDetailsFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithStack

class PackagesRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter
) : PackagesRouter {

    override fun accept(path: PackagesPath) {
        // The when covers every subclass of the sealed class, so a new path needs a branch here.
        when (path) {
            is PackagesPath.Details -> activity.supportFragmentManager.replaceFragmentWithStack(
                containerId,
                PackageDetailsFragment.newInstance(path.params),
                addToStack = true
            )
            // Closes the whole hosting activity, not only the current fragment.
            PackagesPath.Finish -> activity.finish()
            PackagesPath.ChangeCard -> paymentMethodsRouter.openPaymentMethods(
                PaymentMethodsStartParams(
                    stage = PaymentMethodStage.Settings,
                    destination = PaymentMethodsStartParams.Destination.PaymentMethods
                )
            )
        }
    }
}
