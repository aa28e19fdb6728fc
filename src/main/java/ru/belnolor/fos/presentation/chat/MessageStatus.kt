/*
 * Message state: sent, uploading, or failed with text and an optional icon.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
sealed interface MessageStatus {
    data object Sent : MessageStatus
    /**
     * Animation is on unless the caller passes false.
     */
    data class Uploading(val isAnimationEnabled: Boolean = true) : MessageStatus
    data class Error(val errorText: String, val icon: Int?) : MessageStatus
}
