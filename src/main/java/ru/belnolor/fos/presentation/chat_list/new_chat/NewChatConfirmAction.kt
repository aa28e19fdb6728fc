/*
 * A closed set of exactly two UI actions, so a when over it needs only these two branches.
 */
package ru.belnolor.fos.presentation.chat_list.new_chat

import ru.belnolor.design_system.compose.common.UiAction

internal sealed interface NewChatConfirmAction : UiAction {

    data object Confirm : NewChatConfirmAction

    data object ShowActiveChats : NewChatConfirmAction

}
