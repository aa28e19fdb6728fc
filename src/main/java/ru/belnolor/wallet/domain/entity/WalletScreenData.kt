/*
 * Deprecated with an empty message. It holds the same sections as WalletDetailsData plus a
 * separate historyAction, whereas WalletDetailsData carries that type only inside its header.
 */
package ru.belnolor.wallet.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.faq.FaqUiBlock

@Deprecated("")
data class WalletScreenData(
    val header: WalletDetailsHeader?,
    val historyAction: WalletScreenHistoryAction?,
    val faq: FaqUiBlock?,
    val promo: PromoUiBlock?,
    val button: ActionButtonUiBlock?,
    val settingItems: @JvmSuppressWildcards List<UiBlock>
)
