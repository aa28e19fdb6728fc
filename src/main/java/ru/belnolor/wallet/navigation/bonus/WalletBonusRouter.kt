/*
 * The router type for the bonus screen, limited to WalletBonusPath targets.
 */
package ru.belnolor.wallet.navigation.bonus

import ru.belnolor.core.navigation.Router

interface WalletBonusRouter: Router<WalletBonusPath>
