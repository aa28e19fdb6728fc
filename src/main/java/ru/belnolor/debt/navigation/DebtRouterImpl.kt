/*
 * Turns each DebtPath into one navigation action. Screen paths put fragments into containerId of
 * the host fragment's child FragmentManager. Exit closes either the activity or the host. Url
 * opens through the activity, and Cards hands off to the payment methods feature router.
 */
package ru.belnolor.debt.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debt.ui.DebtsPayHostActivity
import ru.belnolor.debt.ui.parts.PayPartsFragment
import ru.belnolor.debt.ui.pay.PayFragment
import ru.belnolor.debt.ui.unpaid.DebtsUnpaidFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.openUrl
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * The host provides the fragment whose child manager holds the screens, and containerId must name
 * a container inside that fragment's view.
 */
internal class DebtRouterImpl(
    private val host: FragmentHost,
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val paymentMethodsFeatureRouter: PaymentMethodsFeatureRouter
) : DebtRouter {

    /**
     * Looked up on every access instead of being cached, so navigation always uses the manager of
     * whatever host.fragment returns at that moment.
     */
    private val childFragmentManager: FragmentManager get() = host.fragment.childFragmentManager

    /**
     * The when over DebtPath is used as a statement, so the router returns nothing and acts only
     * through side effects.
     */
    override fun accept(path: DebtPath) {
        // Exit finishes the activity directly only when it is a DebtsPayHostActivity and otherwise
        // asks the host to finish. Pay adds its fragment over the current one, while PayParts and
        // DebtsUnpaid replace the container's contents. Cards always opens with fixed Settings
        // stage and PaymentMethods destination params.
        when (path) {
            is DebtPath.Exit -> if (activity is DebtsPayHostActivity) activity.finish() else
                host.finish()

            is DebtPath.Pay -> childFragmentManager.addFragment(
                containerId,
                PayFragment.newInstance(path.params),
                true
            )

            is DebtPath.PayParts -> childFragmentManager.replaceFragment(
                containerId,
                PayPartsFragment.newInstance(path.params)
            )

            is DebtPath.DebtsUnpaid -> childFragmentManager.replaceFragment(
                containerId,
                DebtsUnpaidFragment.newInstance(path.params)
            )

            is DebtPath.Url -> activity.openUrl(path.url)

            is DebtPath.Cards -> paymentMethodsFeatureRouter.openPaymentMethods(
                PaymentMethodsStartParams(
                    stage = PaymentMethodStage.Settings,
                    destination = PaymentMethodsStartParams.Destination.PaymentMethods
                )
            )
        }
    }
}
