/*
 * A required icon URL paired with an action that may be null.
 */
package ru.belnolor.wallet.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

data class WalletScreenHistoryAction(
    val action: UiBlockAction?,
    val iconUrl: String,
)
