/*
 * The router type for the currency screen, limited to WalletCurrencyPath targets.
 */
package ru.belnolor.wallet.navigation.currency

import ru.belnolor.core.navigation.Router

interface WalletCurrencyRouter: Router<WalletCurrencyPath>
