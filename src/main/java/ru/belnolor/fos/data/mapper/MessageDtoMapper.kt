/*
 * Converts server message DTOs into domain Message objects keyed by message id, replacing absent
 * strings with empty ones. mapMessages sends each DTO's payload through mapPayload, which picks a
 * conversion by payload subtype. The photo and file conversions use the message id to look for
 * local copies in the image cache and the chat file repository. Every mapped message gets status
 * SENT, and a missing payload becomes Undefined.
 */
package ru.belnolor.fos.data.mapper

import ru.belnolor.fos.data.dto.MessageDto
import ru.belnolor.fos.data.local.LocalImagesCache
import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.domain.repo.ChatFileRepository
import ru.belnolor.fos.domain.util.DateFormatter

class MessageDtoMapper(
    private val dateFormatter: DateFormatter,
    private val chatFileRepository: ChatFileRepository,
    private val localImagesCache: LocalImagesCache,
) {

    // Two trailing spaces turn every line break into a hard Markdown line break.
    private fun normalizeLineBreaks(markup: String): String =
        markup.replace("\r\n", "\n").replace("\n", "  \n")

    /**
     * When the local cache returns photos for this message id, those URIs replace the server's
     * list entirely. Otherwise each remote photo keeps its content and preview URLs, with an empty
     * string where the server omitted one.
     */
    private fun mapPhotos(photos: MessageDto.Payload.Photos, messageId: String) =
        localImagesCache.getPhotos(messageId)
            ?.map { uri -> Message.Payload.Photos.Local(uri = uri) }
            ?: photos.photos.map { photo ->
                Message.Payload.Photos.Remote(
                    contentUrl = photo.content?.url.orEmpty(),
                    previewUrl = photo.preview?.url.orEmpty(),
                )
            }

    private fun mapOption(
        option: MessageDto.Payload.ActionSingleChoice.Option,
    ) = Message.Payload.ActionSingleChoice.Option(
        id = option.id.orEmpty(),
        text = option.text.orEmpty(),
        type = option.type.orEmpty(),
    )

    private fun mapFileContent(
        content: MessageDto.Payload.File.Content,
        messageId: String,
    ): Message.Payload.File.Content {
        // The local file name is the message id, an underscore and the file name, so message "m1"
        // with "a.pdf" looks up "m1_a.pdf".
        val localFile = chatFileRepository.fileFor("${messageId}_${content.fileName.orEmpty()}")
        // localPath is set only when that file already exists on disk; otherwise it stays null and
        // only url is usable.
        return Message.Payload.File.Content(
            fileName = content.fileName.orEmpty(),
            contentType = content.contentType.orEmpty(),
            url = content.url.orEmpty(),
            localPath = localFile.takeIf { it.exists() }?.absolutePath,
        )
    }

    /**
     * Choice options are keyed by id, so a later option with a duplicate id replaces an earlier
     * one. Options without an id all share the empty-string key, and only the last of them
     * survives.
     */
    private fun mapPayload(payload: MessageDto.Payload, messageId: String): Message.Payload = when (payload) {
        is MessageDto.Payload.SimpleText -> Message.Payload.SimpleText(
            text = payload.text.orEmpty(),
        )
        is MessageDto.Payload.RichText -> Message.Payload.RichText(
            markup = normalizeLineBreaks(payload.markup.orEmpty()),
        )
        is MessageDto.Payload.ActionSingleChoice -> Message.Payload.ActionSingleChoice(
            headerText = payload.text.orEmpty(),
            options = payload.options.map { option -> mapOption(option) }.associateBy { it.id },
        )
        is MessageDto.Payload.Photos -> Message.Payload.Photos(
            photos = mapPhotos(payload, messageId),
        )
        is MessageDto.Payload.File -> Message.Payload.File(
            content = mapFileContent(payload.content, messageId),
        )
        is MessageDto.Payload.SystemNotification -> Message.Payload.SystemNotification(
            text = payload.text.orEmpty(),
        )
    }

    /**
     * The result is keyed by message id. A later DTO with the same id, including several that lack
     * an id and so map to "", overwrites the earlier entry.
     */
    fun mapMessages(messages: List<MessageDto>): Map<String, Message> = messages.map { dto ->
        val createdAt = dto.createdAt.orEmpty()
        // A missing updatedAt falls back to createdAt, so both timestamps are parsed from the same
        // string.
        val updatedAt = dto.updatedAt ?: createdAt
        val messageId = dto.id.orEmpty()
        Message(
            messageId = messageId,
            createdAt = dateFormatter.parseDateTime(createdAt),
            updatedAt = dateFormatter.parseDateTime(updatedAt),
            authoredBy = dto.authoredBy?.domainClientId.orEmpty(),
            payload = dto.payload?.let { payload -> mapPayload(payload, messageId) }
                ?: Message.Payload.Undefined,
            status = Message.Status.SENT,
        )
    }.associateBy { message -> message.messageId }
}
