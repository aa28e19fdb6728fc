/*
 * Carries out each BankCardsPath against one FragmentActivity and one container view. Up and Exit
 * act on the activity itself, and the screen paths put fragments into containerId through the
 * activity's support FragmentManager. List and Add go through showFragment with their addToStack
 * flag, SberPay goes through addFragment, and PaymentMethods goes through replaceFragment.
 */
package ru.belnolor.bank_cards.navigation.bank_cards

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.navigation.bank_cards.builder.SberPayFromBankCardsFragmentBuilder
import ru.belnolor.bank_cards.ui.add.BankCardAddFragment
import ru.belnolor.bank_cards.ui.list.BankCardsListFragment
import ru.belnolor.bank_cards.ui.payment_methods.PaymentMethodsHostFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.showFragment

class BankCardsRouterImpl(
    private val activity: FragmentActivity,
    @IdRes
    private val containerId: Int,
    private val sberPayFromBankCardsFragmentBuilder: SberPayFromBankCardsFragmentBuilder,
) : BankCardsRouter {

    /**
     * A getter rather than a stored field, so each access reads the activity's current support
     * FragmentManager.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(path: BankCardsPath) {
        when (path) {
            is BankCardsPath.Up -> {
                // Goes through the back-press dispatcher instead of popping directly, so
                // registered back callbacks run before the default handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            is BankCardsPath.Exit -> {
                // Finishes the whole host activity, not only the current fragment.
                activity.finish()
            }
            is BankCardsPath.List -> {
                // A null params falls back to BankCardsListStartParams(null, null), so the list
                // fragment always receives a non-null argument.
                fragmentManager.showFragment(
                    containerId = containerId,
                    fragment = BankCardsListFragment.newInstance(path.params ?: BankCardsListStartParams(null, null)),
                    addToStack = path.addToStack,
                )
            }
            is BankCardsPath.Add -> {
                fragmentManager.showFragment(
                    containerId = containerId,
                    fragment = BankCardAddFragment.newInstance(),
                    addToStack = path.addToStack,
                )
            }
            is BankCardsPath.SberPay -> {
                // This is the only screen whose fragment comes from the injected builder; the path
                // carries no addToStack flag here.
                fragmentManager.addFragment(
                    containerId = containerId,
                    fragment = sberPayFromBankCardsFragmentBuilder.build(path.params)
                )
            }
            is BankCardsPath.PaymentMethods -> {
                // Uses replaceFragment, which is given no addToStack option.
                fragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = PaymentMethodsHostFragment.newInstance(path.params),
                )
            }
        }
    }
}
