/*
 * Closed set of message authors, each exposing a name.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
sealed class MessageAuthor(open val name: String) {
    data class User(override val name: String) : MessageAuthor(name)
    /**
     * The agent also carries an optional photo string.
     */
    data class Agent(override val name: String, val photo: String?) : MessageAuthor(name)
    /**
     * Fallback author whose name is fixed to "Unknown".
     */
    data object Unknown : MessageAuthor("Unknown")
}
