/*
 * Navigation targets for the currency screen, where Up is the only target.
 */
package ru.belnolor.wallet.navigation.currency

sealed class WalletCurrencyPath {
    object Up : WalletCurrencyPath()
}
