/*
 * Routes payment-method navigation through whatever activity ActivityManager reports as current.
 * Card editing and SberPay swap a fragment into the same container of the current
 * FragmentActivity, and the SberPay fragment comes from the injected builder. Payment methods
 * instead launch BankCardsHostActivity, with the params wrapped in BankCardsStartParams. Every
 * route returns silently when no suitable activity is current.
 */
package ru.belnolor.bank_cards.navigation.payment_methods

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsStartParams
import ru.belnolor.bank_cards.navigation.bank_cards.builder.SberPayFromBankCardsFragmentBuilder
import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.ui.BankCardsHostActivity
import ru.belnolor.bank_cards.ui.payment_methods.edit.PaymentCardEditFragment
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.replaceFragment

/**
 * openPaymentMethods is not in PaymentMethodsRouter, so its override comes from
 * PaymentMethodsFeatureRouter.
 */
internal class PaymentMethodsFeatureRouterImpl(
    private val activityManager: ActivityManager,
    private val sberPayFromBankCardsFragmentBuilder: SberPayFromBankCardsFragmentBuilder
) : PaymentMethodsFeatureRouter, PaymentMethodsRouter {

    /**
     * Does nothing when there is no current activity or it is not a FragmentActivity, since only a
     * FragmentActivity has supportFragmentManager.
     */
    private fun showFragment(fragment: Fragment, @IdRes containerId: Int) {
        val activity = activityManager.currentActivity as? FragmentActivity ?: return
        activity.supportFragmentManager.replaceFragment(containerId, fragment)
    }

    override fun openPaymentCardEdit(startParams: PaymentCardEditStartParams) {
        showFragment(PaymentCardEditFragment.newInstance(startParams), ru.belnolor.belnolor_core.R.id.h)
    }

    /**
     * A plain activity is enough here because this starts a new activity rather than swapping
     * fragments.
     */
    override fun openPaymentMethods(startParams: PaymentMethodsStartParams) {
        val activity = activityManager.currentActivity ?: return
        val bankCardsStartParams = BankCardsStartParams(BankCardsStartParams.Destination.PaymentMethods(startParams))
        val intent = BankCardsHostActivity.createIntent(activity, bankCardsStartParams)
        activity.startActivity(intent)
    }

    override fun openSberPay(startParams: SberPayStartParams) {
        // The fragment is built before any activity check, so it is created even when showFragment
        // then drops it.
        val fragment = sberPayFromBankCardsFragmentBuilder.build(startParams)
        showFragment(fragment, ru.belnolor.belnolor_core.R.id.h)
    }
}
