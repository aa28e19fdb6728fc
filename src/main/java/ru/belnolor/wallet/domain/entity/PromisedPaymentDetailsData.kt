/*
 * Holds the content of a promised-payment details screen: an image URL, title and subtitle, a list
 * of UI blocks, and an optional button.
 */
package ru.belnolor.wallet.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class PromisedPaymentDetailsData(
    val imageUrl: String,
    val title: String,
    val subtitle: String,
    val modules: List<UiBlock>,
    val button: ActionButtonUiBlock?,
)
