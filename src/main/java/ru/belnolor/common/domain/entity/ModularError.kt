/*
 * Error model with an optional header, content blocks and action buttons; the toast notification
 * defaults to null.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class ModularError(
    val id: String,
    val title: HeaderUiBlock?,
    val content: List<UiBlock>,
    val actions: List<ActionButtonUiBlock>,
    val notification: ToastNotificationUiBlock? = null,
)
