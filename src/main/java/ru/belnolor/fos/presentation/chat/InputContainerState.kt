/*
 * Holds the message input's text and its visibility.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
data class InputContainerState(
    val value: String,
    val isVisible: Boolean
) {

    /**
     * Whitespace-only text counts as empty, so "  " gives false.
     */
    val hasText: Boolean
        get() = value.isNotBlank()

    companion object {
        val empty = InputContainerState("", true)
    }

}
