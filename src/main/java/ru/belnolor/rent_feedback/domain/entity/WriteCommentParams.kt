/*
 * Serializable text and attachment limit settings for one comment-writing screen.
 */
package ru.belnolor.rent_feedback.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class WriteCommentParams(
    val title: String,
    val placeholder: String,
    val maxAttachmentsCount: Int,
)
