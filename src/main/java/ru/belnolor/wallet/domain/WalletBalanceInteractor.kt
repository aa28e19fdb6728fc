/*
 * Keeps the latest wallet balances in one state flow, created lazily and starting empty.
 * refreshBalance fetches from the repository and replaces the whole list. getBalance and
 * observeBalance both pick the first entry matching the requested wallet type.
 */
package ru.belnolor.wallet.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import ru.belnolor.wallet.data.repo.WalletBalanceRepo

class WalletBalanceInteractor(
    private val repo: WalletBalanceRepo
) : WalletBalanceRefresher, WalletBalanceProvider {

    private val balancesLazy = lazy { createBalancesFlow() }
    private val balances: MutableStateFlow<List<WalletBalance>> get() = balancesLazy.value

    override suspend fun refreshBalance() {
        // A null fetch result leaves the previous balances untouched.
        repo.fetchWalletBalance()?.updateBalances()
    }

    override fun getBalance(walletType: WalletType): WalletBalance? {
        return balances.value.findBalance(walletType)
    }

    override fun observeBalance(walletType: WalletType): Flow<WalletBalance?> {
        // Emits the match for the current list at once, then again after each list replacement.
        return balances
            .asStateFlow()
            .map { it.findBalance(walletType) }
    }

    /**
     * BONUS matches the first Bonus entry, and any other type matches the first Currency entry.
     * Returns null when the list is empty or lacks that variant.
     */
    private fun List<WalletBalance>.findBalance(walletType: WalletType): WalletBalance? {
        return firstOrNull {
            if (walletType == WalletType.BONUS) it is WalletBalance.Bonus else it is WalletBalance.Currency
        }
    }

    private fun List<WalletBalance>.updateBalances() {
        // Here this is the fetched list, not the interactor, and it replaces the stored list
        // wholesale.
        balances.update { this }
    }

    private companion object {

        fun createBalancesFlow() = MutableStateFlow<List<WalletBalance>>(emptyList())
    }
}
