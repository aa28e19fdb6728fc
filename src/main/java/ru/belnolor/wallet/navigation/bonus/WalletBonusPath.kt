/*
 * Navigation targets for the bonus screen, where Up is the only target.
 */
package ru.belnolor.wallet.navigation.bonus

sealed class WalletBonusPath {
    object Up : WalletBonusPath()
}
