/*
 * Is the write side of wallet balances: one suspending call that reloads them.
 */
package ru.belnolor.wallet.domain

interface WalletBalanceRefresher {

    suspend fun refreshBalance()
}
