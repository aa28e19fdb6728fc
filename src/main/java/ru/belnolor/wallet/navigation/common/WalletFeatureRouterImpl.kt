/*
 * Launches WalletHostActivity with the intent its createIntent builds from the caller's Context
 * and start params. The router itself keeps no state.
 */
package ru.belnolor.wallet.navigation.common

import android.content.Context
import ru.belnolor.wallet.navigation.WalletFeatureRouter
import ru.belnolor.wallet.navigation.WalletStartParams
import ru.belnolor.wallet.ui.WalletHostActivity

class WalletFeatureRouterImpl : WalletFeatureRouter {
    override fun startWallet(
        context: Context,
        params: WalletStartParams
    ) {
        context.startActivity(
            WalletHostActivity.createIntent(context, params)
        )
    }
}
