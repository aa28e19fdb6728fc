/*
 * Serializable navigation destinations: a chat with an optional uuid, and a page of the chat list.
 */
package ru.belnolor.fos.navigation

import kotlinx.serialization.Serializable

interface FosPath {

    @Serializable
    data class Chat(val uuid: String? = null) : FosPath

    @Serializable
    data class ChatList(val pageIndex: Int) : FosPath

}
