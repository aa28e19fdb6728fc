/*
 * Turns each BankCardsPath into an action on the hosting activity: a back press, finishing it, or
 * a fragment transaction in containerId. List and Add replace whatever the container shows, with
 * addToStack deciding whether the change gets a back-stack entry. SberPay instead adds its
 * fragment on top of the current one, built by the injected builder, so the bank cards screen
 * stays underneath.
 */
package ru.belnolor.bank_cards.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.bank_cards.navigation.builder.SberPayFromBankCardsFragmentBuilder
import ru.belnolor.bank_cards.ui.add.BankCardAddFragment
import ru.belnolor.bank_cards.ui.list.BankCardsListFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.replaceFragment

class BankCardsRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val sberPayFromBankCardsFragmentBuilder: SberPayFromBankCardsFragmentBuilder,
) : BankCardsRouter {

    /**
     * Read through a getter, so every call uses the activity's current support fragment manager
     * instead of one captured at construction.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(path: BankCardsPath) {
        when (path) {
            is BankCardsPath.Up -> {
                // Going through the back-press dispatcher lets registered callbacks handle Up
                // before the default back behaviour runs.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            is BankCardsPath.Exit -> {
                activity.finish()
            }

            is BankCardsPath.List -> {
                fragmentManager.replaceFragment(containerId, BankCardsListFragment.newInstance(path.params), addToStack = path.addToStack)
            }

            is BankCardsPath.Add -> {
                fragmentManager.replaceFragment(containerId, BankCardAddFragment.newInstance(), addToStack = path.addToStack)
            }

            is BankCardsPath.SberPay -> {
                fragmentManager.addFragment(containerId, sberPayFromBankCardsFragmentBuilder.build(path.params))
            }
        }
    }
}
