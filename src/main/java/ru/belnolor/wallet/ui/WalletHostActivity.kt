/*
 * Hosts the wallet screen and picks one of four fragments from the start params' wallet type and
 * the PromisedPayment feature flag. createIntent stores the params in the intent, and
 * onFirstCreate reads them back. It then replaces the hosted fragment with the chosen one.
 */
package ru.belnolor.wallet.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.wallet.R
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.navigation.WalletStartParams
import ru.belnolor.wallet.ui.bonus.OldWalletBonusFragment
import ru.belnolor.wallet.ui.bonus.WalletBonusFragment
import ru.belnolor.wallet.ui.currency.OldWalletCurrencyFragment
import ru.belnolor.wallet.ui.currency.WalletCurrencyFragment

class WalletHostActivity : DeliHostActivity() {

    override fun onFirstCreate() {
        super.onFirstCreate()
        withStartParams<WalletStartParams> { params ->
            showWalletFragment(params.type)
        }
    }

    private fun showWalletFragment(type: WalletType) {

        // Each wallet type maps to its new fragment when the feature is enabled and to the old one
        // when it is not. For any other type nothing is replaced.
        val walletFragment: Fragment? = when {
            type == WalletType.CURRENCY && Feature.PromisedPayment.isEnabled() -> WalletCurrencyFragment.newInstance()
            type == WalletType.BONUS && Feature.PromisedPayment.isEnabled() -> WalletBonusFragment.newInstance()
            type == WalletType.CURRENCY && !Feature.PromisedPayment.isEnabled() -> OldWalletCurrencyFragment.newInstance()
            type == WalletType.BONUS && !Feature.PromisedPayment.isEnabled() -> OldWalletBonusFragment.newInstance()
            else -> null
        }

        walletFragment?.let {
            supportFragmentManager.replaceFragment(R.id.h, it)
        }
    }

    companion object {
        /**
         * The params stored here are the ones withStartParams reads in onFirstCreate to choose the
         * fragment.
         */
        fun createIntent(context: Context, params: WalletStartParams): Intent {
            val intent = Intent(context, WalletHostActivity::class.java)

            return intent.putStartParams(params)
        }
    }
}
