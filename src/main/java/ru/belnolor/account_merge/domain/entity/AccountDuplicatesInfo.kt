/*
 * Immutable value bundling an icon URL, two texts and a list of action buttons.
 */
package ru.belnolor.account_merge.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class AccountDuplicatesInfo(
    val iconUrl: String,
    val title: String,
    val subtitle: String,
    val buttons: List<ActionButtonUiBlock>,
)
