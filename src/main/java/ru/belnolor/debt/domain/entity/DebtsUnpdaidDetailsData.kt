/*
 * Content of the unpaid-debts details screen: title, subtitle, debt rows and action buttons.
 */
package ru.belnolor.debt.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class DebtsUnpdaidDetailsData(
    val title: String,
    val subtitle: String,
    val items: List<DebtsUiItem>,
    val buttons: List<ActionButtonUiBlock>
) {
    /**
     * One debt row; all three fields are plain strings, not parsed dates or numbers.
     */
    data class DebtsUiItem(
        val createdAt: String,
        val description: String,
        val amount: String
    )
}
