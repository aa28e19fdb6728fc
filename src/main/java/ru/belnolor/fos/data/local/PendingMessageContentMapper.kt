/*
 * Converts queued outgoing messages to and from pending_messages rows. The message variant becomes
 * JSON-encoded EntityContent and the timestamp an ISO UTC string, and toOutgoingMessage parses
 * both back. The two directions are not symmetric: a SelectedOption is stored, but it reads back
 * as null, so callers of toOutgoingMessage must handle null results.
 */
package ru.belnolor.fos.data.local

import android.net.Uri
import kotlinx.serialization.json.Json
import ru.belnolor.fos.data.local.entity.EntityContent
import ru.belnolor.fos.data.local.entity.PendingMessageEntity
import ru.belnolor.fos.domain.entity.OutgoingMessage
import ru.belnolor.fos.domain.util.DateFormatter
import ru.belnolor.fos.domain.util.toIsoUtcString

class PendingMessageContentMapper(
    private val dateFormatter: DateFormatter,
) {
    fun toOutgoingMessage(entity: PendingMessageEntity): OutgoingMessage? {
        // The stored text is the one toEntity wrote with toIsoUtcString, so the formatter has to
        // accept that form.
        val createdAt = dateFormatter.parseDateTime(entity.createdAt)
        // Malformed JSON makes decodeFromString throw, so a corrupted row fails the whole call
        // instead of yielding null.
        val content = Json.decodeFromString(EntityContent.serializer(), entity.content)
        return when (content) {
            is EntityContent.File -> {
                OutgoingMessage.File(
                    uri = Uri.parse(content.uri),
                    name = content.name,
                    messageId = entity.id,
                    createdAt = createdAt,
                )
            }

            is EntityContent.Photos -> {
                OutgoingMessage.Photos(
                    files = content.files.mapValues { Uri.parse(it.value) },
                    messageId = entity.id,
                    createdAt = createdAt,
                )
            }

            is EntityContent.Text -> {
                OutgoingMessage.Text(
                    text = content.text,
                    messageId = entity.id,
                    createdAt = createdAt,
                )
            }

            // Stored selected options are not turned back into outgoing messages
            else -> null
        }
    }

    fun toEntity(
        message: OutgoingMessage,
        chatId: String,
    ): PendingMessageEntity {
        // The when is used as an expression without else, so adding an OutgoingMessage variant
        // will not compile until it gets a stored form here.
        val content =
            when (message) {
                is OutgoingMessage.File -> {
                    EntityContent.File(
                        uri = message.uri.toString(),
                        name = message.name,
                    )
                }

                is OutgoingMessage.Photos -> {
                    EntityContent.Photos(
                        files = message.files.mapValues { it.value.toString() },
                    )
                }

                is OutgoingMessage.Text -> {
                    EntityContent.Text(
                        text = message.text,
                    )
                }

                is OutgoingMessage.SelectedOption -> {
                    // The option is copied field by field into its stored shape, although
                    // toOutgoingMessage never rebuilds it.
                    EntityContent.SelectedOption(
                        replyMessageId = message.replyMessageId,
                        option =
                            EntityContent.SelectedOption.Option(
                                id = message.option.id,
                                text = message.option.text,
                                type = message.option.type,
                            ),
                    )
                }
            }

        // The message id becomes the row's primary key, so inserting the same message twice
        // through PendingMessageDao.insert hits the key constraint.
        return PendingMessageEntity(
            id = message.messageId,
            chatId = chatId,
            createdAt = message.createdAt.toIsoUtcString(),
            content = Json.encodeToString(EntityContent.serializer(), content),
        )
    }
}
