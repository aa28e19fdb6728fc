/*
 * Converts a message payload into bubble content: plain text, rich markup, up to three image
 * previews, or a file with its download state. Payload types without a branch map to Unsupported.
 */
package ru.belnolor.fos.presentation.chat.mapper

import ru.belnolor.fos.domain.entity.Message
import ru.belnolor.fos.presentation.chat.MessageContent

class MessageContentMapper {

    fun toContent(payload: Message.Payload): MessageContent {
        return when (payload) {
            is Message.Payload.SimpleText -> toText(payload)
            is Message.Payload.Photos -> toImages(payload)
            is Message.Payload.File -> toFileContent(payload)
            is Message.Payload.RichText -> toRichText(payload)
            else -> MessageContent.Unsupported
        }
    }

    private fun toText(payload: Message.Payload.SimpleText): MessageContent.Text {
        return MessageContent.Text(payload.text)
    }

    private fun toRichText(payload: Message.Payload.RichText): MessageContent.RichText {
        return MessageContent.RichText(payload.markup)
    }

    private fun toImages(payload: Message.Payload.Photos): MessageContent.Images {
        // Only the first three photos become previews, and otherImagesCount is the total minus
        // three. So 5 photos give 3 previews and a count of 2, while 2 photos give a count of -1.
        // A photo that is neither Local nor Remote throws IllegalArgumentException.
        val images = payload.photos.take(3).map { image ->
            when (image) {
                is Message.Payload.Photos.Local -> MessageContent.Images.ImagePreview(
                    path = image.preview,
                    isLocalPath = true
                )

                is Message.Payload.Photos.Remote -> MessageContent.Images.ImagePreview(
                    path = image.previewUrl,
                    isLocalPath = false
                )

                else -> throw IllegalArgumentException("Wrong type ${image::class.simpleName}")
            }
        }
        return MessageContent.Images(images, otherImagesCount = payload.photos.size - 3)
    }

    private fun toFileContent(payload: Message.Payload.File): MessageContent.File {
        val fileName = payload.content.fileName
        val mediaType = payload.content.contentType
        // The order matters: an active download shows Loading even when a local path exists.
        // Otherwise a present path means Loaded, and no path means Preview.
        val status: MessageContent.File.Status = when {
            payload.isDownloading -> MessageContent.File.Status.Loading
            payload.content.localPath != null -> MessageContent.File.Status.Loaded
            else -> MessageContent.File.Status.Preview
        }
        return MessageContent.File(
            fileName = fileName,
            type = mediaType,
            status = status,
            localPath = payload.content.localPath
        )
    }

    companion object
}
