/*
 * Gives read access to wallet balances by type, either as a one-off value or as a stream.
 */
package ru.belnolor.wallet.domain

import kotlinx.coroutines.flow.Flow

interface WalletBalanceProvider {

    fun getBalance(walletType: WalletType): WalletBalance?
    fun observeBalance(walletType: WalletType): Flow<WalletBalance?>
}
