/*
 * Models a wallet balance as text. The bonus variant also records whether bonus usage is enabled.
 */
package ru.belnolor.wallet.domain

sealed class WalletBalance(open val balance: String) {

    data class Currency(
        override val balance: String
    ) : WalletBalance(balance)

    data class Bonus(
        override val balance: String,
        val isBonusUsageEnabled: Boolean
    ) : WalletBalance(balance)
}
