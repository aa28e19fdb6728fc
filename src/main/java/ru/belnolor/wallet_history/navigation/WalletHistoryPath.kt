/*
 * Tells the history screen which list to show, bonus or currency transactions.
 */
package ru.belnolor.wallet_history.navigation

import java.io.Serializable

sealed class WalletHistoryPath : Serializable {
    data object BonusHistory : WalletHistoryPath()
    data object CurrencyHistory : WalletHistoryPath()
}
