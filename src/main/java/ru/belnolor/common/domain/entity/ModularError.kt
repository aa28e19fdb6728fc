package ru.belnolor.common.domain.entity

/**
 * The title may be null, and the notification is optional, defaulting to none.
 */
data class ModularError(
    val id: String,
    val title: HeaderUiBlock?,
    val content: List<UiBlock>,
    val actions: List<UiBlockAction>,
    val notification: ToastNotificationUiBlock? = null,
)
