package ru.belnolor.packages.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.packages.ui.PackageDetailsFragment
import ru.belnolor.util.android.extensions.replaceFragment

class PackagesRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter
) : PackagesRouter {

    /**
     * The when is exhaustive over the sealed PackagesPath, so adding a path fails compilation
     * until it is handled here.
     */
    override fun accept(path: PackagesPath) {
        // Details stacks its fragment on the back stack, so Back returns to the list instead of
        // closing the activity.
        when (path) {
            is PackagesPath.Details -> activity.supportFragmentManager.replaceFragment(
                containerId,
                PackageDetailsFragment.newInstance(path.params),
                addToBackStack = true
            )
            // Ends the whole hosting activity, not just the top fragment.
            PackagesPath.Finish -> activity.finish()
            // Hands off to the bank cards feature in its settings stage on the payment methods
            // screen.
            PackagesPath.ChangeCard -> paymentMethodsRouter.openPaymentMethods(
                PaymentMethodsStartParams(
                    stage = PaymentMethodStage.Settings.instance,
                    destination = PaymentMethodsStartParams.Destination.PaymentMethods.instance
                )
            )
        }
    }
}
