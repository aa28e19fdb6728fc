/*
 * Describes one chat in full: its status, display titles, members keyed by string, whether the
 * input field shows, and optional limits with error texts for files, photos, text and markup.
 */
package ru.belnolor.fos.domain.entity

import kotlinx.datetime.LocalDateTime

data class ChatInfo(
    val id: String,
    val status: ChatStatus,
    private val createdAt: LocalDateTime,
    val description: Description,
    val restrictions: Restrictions,
    val members: Map<String, Member>,
    private val lastReadAt: LocalDateTime?,
    val inputFieldDisplayed: Boolean,
) {
    data class Description(
        val title: String,
        val subtitle: String
    )

    /**
     * Each limit group may be null, and each size limit is in bytes, paired with its error text.
     */
    data class Restrictions(
        val file: File?,
        val photo: Photo?,
        val text: Text?,
        private val markup: Text?,
    ) {
        data class File(
            private val maxCountErrorText: String,
            val maxSizeBytes: Int,
            val maxSizeErrorText: String
        )

        data class Photo(
            val maxCount: Int,
            val maxCountErrorText: String,
            val maxSizeBytes: Int,
            val maxSizeErrorText: String
        )

        data class Text(
            val maxLength: Int,
            val maxLengthErrorText: String
        )
    }
}
