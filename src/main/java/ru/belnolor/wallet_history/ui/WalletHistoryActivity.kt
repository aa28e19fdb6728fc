/*
 * Hosts the wallet history screen. createIntent packs a WalletHistoryPath into the intent's start
 * params. On first creation, onFirstCreate reads that path back and places a WalletHistoryFragment
 * built from it into the R.id.h container.
 */
package ru.belnolor.wallet_history.ui

import android.content.Context
import android.content.Intent
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.wallet_history.R
import ru.belnolor.wallet_history.navigation.WalletHistoryPath

class WalletHistoryActivity : DeliHostActivity() {

    companion object {

        fun createIntent(context: Context, path: WalletHistoryPath): Intent {
            return Intent(context, WalletHistoryActivity::class.java).putStartParams(path)
        }
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        // If the start params hold no path, no fragment is added and the host stays empty.
        getStartParams<WalletHistoryPath?>()?.let { path ->
            supportFragmentManager.replaceFragment(
                R.id.h,
                WalletHistoryFragment.newInstance(path)
            )
        }
    }
}
