/*
 * The wallet details header: two texts, a background image URL, and three optional parts: a
 * right-side WalletScreenHistoryAction, a main button, and an Additional row of title and icon.
 */
package ru.belnolor.wallet.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class WalletDetailsHeader(
    val title: String,
    val subtitle: String,
    val backgroundImage: String,
    val rightActionButton: WalletScreenHistoryAction?,
    val mainActionButton: ActionButtonUiBlock?,
    val additional: Additional?
) {

    data class Additional(
        val title: String,
        val iconUrl: String,
    )
}
