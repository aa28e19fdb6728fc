/*
 * Serializable route types. Chat can be opened without a uuid.
 */
package ru.belnolor.fos.presentation.navigation

import kotlinx.serialization.Serializable

object FosPath {
    @Serializable
    data class Chat(val uuid: String? = null)

    @Serializable
    data object ChatList
}
