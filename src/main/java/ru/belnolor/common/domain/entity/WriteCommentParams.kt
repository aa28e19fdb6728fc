/*
 * Carries the comment editor's title, hint text and photo attachment limit.
 */
package ru.belnolor.common.domain.entity

data class WriteCommentParams(
    val title: String,
    val hint: String,
    val maxPhotosCount: Int
)
