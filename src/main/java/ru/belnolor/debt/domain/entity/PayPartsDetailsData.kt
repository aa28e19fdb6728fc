/*
 * Content of the pay-in-parts screen: title, subtitle, part items that may each have a button, and
 * an optional overall button.
 */
package ru.belnolor.debt.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class PayPartsDetailsData(
    val title: String,
    val subtitle: String,
    val items: List<PayPartsUiItem>,
    val button: ActionButtonUiBlock?
) {

    data class PayPartsUiItem(
        val id: String,
        val title: String,
        val subtitle: String,
        val button: ActionPayPartsUiBlock?
    )

    /**
     * Button for one part; it passes its text to the UiBlock base and may carry no action.
     */
    data class ActionPayPartsUiBlock(
        val text: String,
        val action: UiBlockAction?
    ) : UiBlock(text)
}
