/*
 * Holds one chat message as immutable data: identity, creation and update times, author, delivery
 * status, and a payload. The payload is one case of a sealed set of kinds, so a `when` over it can
 * be exhaustive. Changes produce new instances through copy, never by mutation.
 */
package ru.belnolor.fos.domain.entity

import android.net.Uri
import kotlinx.datetime.LocalDateTime

data class Message(
    val messageId: String,
    val createdAt: LocalDateTime,
    val updatedAt: LocalDateTime,
    val authoredBy: String,
    val payload: Payload,
    val status: Status
) {
    enum class Status {
        PENDING,
        SENT,
        ERROR,
        UNDEFINED
    }

    sealed class Payload {
        data object Undefined : Payload()

        data class SimpleText(
            val text: String
        ) : Payload()

        data class RichText(
            val markup: String
        ) : Payload()

        data class Photos(
            val photos: List<Photo>
        ) : Payload() {

            /**
             * Gives every photo a content string and a preview string, so code that shows a list
             * can treat local and remote photos the same way.
             */
            abstract class Photo(
                open val content: String,
                open val preview: String
            )

            /**
             * Passes the same uri string as both content and preview, so a local photo shows
             * itself as its own preview.
             */
            data class Local(val uri: Uri) : Photo(uri.toString(), uri.toString())
            data class Remote(val contentUrl: String, val previewUrl: String) : Photo(contentUrl, previewUrl)
        }

        data class File(
            val content: Content,
            val isDownloading: Boolean = false
        ) : Payload() {
            /**
             * Returns a new File in which only content.localPath is replaced; isDownloading and
             * the other content fields stay as they were.
             */
            fun withLocalPath(path: String): File {
                return copy(content = content.copy(localPath = path))
            }

            data class Content(
                val fileName: String,
                val contentType: String,
                val url: String,
                val localPath: String? = null
            )
        }

        /**
         * Options are looked up by string key, and selectedOptionId defaults to null.
         */
        data class ActionSingleChoice(
            val headerText: String,
            val options: Map<String, Option>,
            val selectedOptionId: String? = null
        ) : Payload() {
            data class Option(
                val id: String,
                val text: String,
                val type: String
            )
        }

        data class SystemNotification(
            val text: String
        ) : Payload()
    }
}
