/*
 * Deprecated UI block data with a title, a subtitle, an Int background colour and an optional
 * action button.
 */
package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

@Deprecated("")
data class PaidProblemsUiBlock(
    val title: String,
    val subtitle: String,
    val backgroundColor: Int,
    val button: ActionButtonUiBlock?
) : UiBlock()
