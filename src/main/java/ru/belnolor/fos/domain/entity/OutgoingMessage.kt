/*
 * Describes the messages the user sends, one subclass per kind. Each kind overrides the shared
 * messageId and createdAt. When these are not given, they default to a random UUID string and the
 * current time.
 */
package ru.belnolor.fos.domain.entity

import android.net.Uri
import kotlinx.datetime.LocalDateTime
import java.util.UUID
import ru.belnolor.fos.domain.util.currentDateTime

sealed class OutgoingMessage(
    open val messageId: String,
    open val createdAt: LocalDateTime
) {

    /**
     * Defaults are evaluated at each construction, so two Text objects with equal text still get
     * different ids. copy() keeps the existing id and timestamp unless they are overridden.
     */
    data class Text(
        val text: String,
        override val messageId: String = UUID.randomUUID().toString(),
        override val createdAt: LocalDateTime = LocalDateTime.currentDateTime()
    ) : OutgoingMessage(messageId, createdAt)

    /**
     * Sends the chosen option together with replyMessageId.
     */
    data class SelectedOption(
        val replyMessageId: String,
        val option: Message.Payload.ActionSingleChoice.Option,
        override val messageId: String = UUID.randomUUID().toString(),
        override val createdAt: LocalDateTime = LocalDateTime.currentDateTime()
    ) : OutgoingMessage(messageId, createdAt)

    /**
     * Holds one Uri per string key.
     */
    data class Photos(
        val files: Map<String, Uri>,
        override val messageId: String = UUID.randomUUID().toString(),
        override val createdAt: LocalDateTime = LocalDateTime.currentDateTime()
    ) : OutgoingMessage(messageId, createdAt)

    data class File(
        val uri: Uri,
        val name: String,
        override val messageId: String = UUID.randomUUID().toString(),
        override val createdAt: LocalDateTime = LocalDateTime.currentDateTime()
    ) : OutgoingMessage(messageId, createdAt)
}
