/*
 * Holds the display state of one chat bubble. Its look depends on whether it is a user message:
 * accent or surface color, end or start alignment, and a corner shape that also depends on
 * isLastInGroup. ChatUiDataMapper sets the group flags when it builds these items.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Shape

@Stable
data class MessageUiData(
    val id: String,
    val content: MessageContent,
    val author: MessageAuthor,
    val additionalData: MessageAdditionalData,
    val isLastInGroup: Boolean,
    val isFirstInGroup: Boolean
) : ChatItemUiData(id) {
    /**
     * This is Composable because it reads the theme's colors, so it can only be called during
     * composition.
     */
    @Composable
    fun backgroundColor(): Color = if (isUserMessage) {
        AppTheme.color.accent
    } else {
        AppTheme.color.surface
    }

    fun alignment(): Alignment = if (isUserMessage) {
        Alignment.TopEnd
    } else {
        Alignment.TopStart
    }

    // The last bubble of a group gets a sharper corner on the author's side.
    fun cornerShape() = Shape.cornerLarge.let { shape ->
        if (isLastInGroup && isUserMessage.not()) {
            // The sharper 4.dp corner goes at the bottom start for other authors' messages and at
            // the bottom end for user messages.
            shape.copy(bottomStart = CornerSize(4.dp))
        } else if (isLastInGroup && isUserMessage) {
            shape.copy(bottomEnd = CornerSize(4.dp))
        } else shape
    }
}
