/*
 * A system notice whose Int id is passed to the base class as a string.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
data class SystemNotificationMessageUiData(
    val id: Int,
    val message: String
) : ChatItemUiData(id.toString())
