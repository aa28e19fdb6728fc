/*
 * Turns an outgoing message into a local Message in PENDING status for the given author, or into
 * null for a selected option.
 */
package ru.belnolor.fos.domain.mapper

import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.entity.OutgoingMessage.File
import ru.belnolor.fos.domain.entity.OutgoingMessage.Photos
import ru.belnolor.fos.domain.entity.OutgoingMessage.SelectedOption
import ru.belnolor.fos.domain.entity.OutgoingMessage.Text

class OutgoingMessageMapper {

    /**
     * A SelectedOption leaves the function through the early return inside the when, so no Message
     * is built for it.
     */
    fun toMessage(outgoingMessage: OutgoingMessage, authorId: String): Message? = with(outgoingMessage) {
        // A file payload carries only the name, with empty contentType and url, and each photo
        // value is wrapped as Local in the map's value order.
        val messagePayload = when (this) {
            is File -> Message.Payload.File(
                content = Message.Payload.File.Content(
                    fileName = name,
                    contentType = "",
                    url = ""
                )
            )

            is Photos -> Message.Payload.Photos(
                photos = files.values.map { Message.Payload.Photos.Local(it) }
            )

            is Text -> Message.Payload.SimpleText(text = text)

            is SelectedOption -> return null
        }
        // updatedAt repeats createdAt, since the message has not changed since it was created.
        Message(
            messageId = messageId,
            createdAt = createdAt,
            updatedAt = createdAt,
            authoredBy = authorId,
            payload = messagePayload,
            status = Message.Status.PENDING,
        )
    }

}
