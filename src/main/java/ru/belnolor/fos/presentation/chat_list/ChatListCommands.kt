package ru.belnolor.fos.presentation.chat_list

/**
 * One-off commands of the chat list: leave, open a new or a given chat, show a bottom sheet.
 */
internal sealed interface ChatListCommands {

    data object Back : ChatListCommands

    data object NewChat : ChatListCommands

    data class OpenChat(val id: String) : ChatListCommands

    data class BottomSheet(val type: Type) : ChatListCommands {

        sealed interface Type {

            /** A new chat is asked for while these chats are still open. */
            data class NewChatConfirmation(val chats: List<ChatUiData>) : Type
        }
    }
}
