/*
 * Immutable snapshot of the chat screen. It holds chat info, the rendered items, input field
 * state, loading status, the pagination indicator, and flags for the menu and the new-message
 * button.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable
import ru.belnolor.fos.domain.entity.ChatInfo
import ru.belnolor.fos.presentation.UiDataState
import ru.belnolor.fos.ui.chat.components.PaginationIndicatorState

@Stable
internal data class ChatScreenState(
    val chatInfo: ChatInfo?,
    val messages: List<ChatItemUiData>,
    val inputContainerState: InputContainerState,
    val uiDataState: UiDataState,
    val paginationIndicatorState: PaginationIndicatorState,
    val isMenuExpanded: Boolean,
    val isNewMessageButtonVisible: Boolean
) {

    companion object {

        /**
         * Starting state before any data arrives: no chat info or messages, an empty but visible
         * input, Loading status, a hidden indicator, and the menu and button off.
         */
        fun createInitial(): ChatScreenState = ChatScreenState(
            chatInfo = null,
            messages = emptyList(),
            inputContainerState = InputContainerState.empty,
            uiDataState = UiDataState.Loading,
            paginationIndicatorState = PaginationIndicatorState.Hide,
            isMenuExpanded = false,
            isNewMessageButtonVisible = false
        )
    }
}
