/*
 * Display state for a single-choice prompt: a header, the options with their selection flags, and
 * whether choosing is still allowed.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
data class SelectableOptionsMessageUiData(
    val messageId: String,
    val headerText: String,
    val options: List<OptionUiData>,
    val isClickable: Boolean
) : ChatItemUiData(messageId) {
    data class OptionUiData(
        val id: String,
        val text: String,
        val isSelected: Boolean
    )
}
