/*
 * Closed set of message body kinds: plain or marked-up text, image previews, files, system notices
 * and an unsupported fallback.
 */
package ru.belnolor.fos.presentation.chat

import androidx.compose.runtime.Stable

@Stable
sealed interface MessageContent {
    data class Text(val text: String) : MessageContent
    data class RichText(val markup: String) : MessageContent
    /**
     * otherImagesCount is stored separately from the listed previews.
     */
    data class Images(val images: List<ImagePreview>, val otherImagesCount: Int) : MessageContent {
        data class ImagePreview(val path: String, val isLocalPath: Boolean)
    }

    data class File(
        val fileName: String,
        val type: String,
        val status: Status,
        val localPath: String?
    ) : MessageContent {
        /**
         * Status is an open interface, so types beyond these three objects can also implement it.
         */
        interface Status {
            data object Loading : Status
            data object Preview : Status
            data object Loaded : Status
        }
    }

    data class SystemMessage(var text: String) : MessageContent
    data object Unsupported : MessageContent
}
