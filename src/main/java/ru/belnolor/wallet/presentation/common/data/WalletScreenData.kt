/*
 * Bundles the wallet details and balance that together make up one loaded screen.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.entity.WalletDetailsData

data class WalletScreenData(
  val detailsData: WalletDetailsData,
  val balance: WalletBalance,
)
