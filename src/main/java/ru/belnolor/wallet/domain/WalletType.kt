/*
 * Selects which balance variant a lookup returns: the bonus balance or the currency balance.
 */
package ru.belnolor.wallet.domain

enum class WalletType {
    BONUS,
    CURRENCY,
}
