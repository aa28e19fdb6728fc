/*
 * Holds UI blocks to render plus an action button that is null when there is none.
 */
package ru.belnolor.bank_cards.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class PaymentMethodListData(
    val uiBlocks: List<UiBlock>,
    val button: ActionButtonUiBlock?
)
