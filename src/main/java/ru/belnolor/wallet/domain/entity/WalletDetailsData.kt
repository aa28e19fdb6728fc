/*
 * Holds the content of the wallet details screen; every section except settingItems may be null.
 */
package ru.belnolor.wallet.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.faq.FaqUiBlock

data class WalletDetailsData(
    val header: WalletDetailsHeader?,
    val faq: FaqUiBlock?,
    val promo: PromoUiBlock?,
    val button: ActionButtonUiBlock?,
    val settingItems: @JvmSuppressWildcards List<UiBlock>
)
