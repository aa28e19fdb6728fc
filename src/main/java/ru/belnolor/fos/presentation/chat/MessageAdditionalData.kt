/*
 * Pairs a message's optional display time with its status.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
data class MessageAdditionalData(
    val time: String?,
    val status: MessageStatus
)
