/*
 * Starts the wallet feature from a Context using the given start parameters.
 */
package ru.belnolor.wallet.navigation

import android.content.Context

interface WalletFeatureRouter {
    fun startWallet(context: Context, params: WalletStartParams)
}
