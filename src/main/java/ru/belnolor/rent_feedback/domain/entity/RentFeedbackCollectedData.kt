/*
 * Bundles the problem strings the user checked with their comments, each holding a message and
 * images, and derives flattened views from them.
 */
package ru.belnolor.rent_feedback.domain.entity

import java.io.File
import java.io.Serializable

data class RentFeedbackCollectedData(
    val checkedProblems: List<String>,
    val comments: List<Comment>
) : Serializable {

    val allImages: List<File>
        get() = comments.flatMap(Comment::images)

    /**
     * Recomputed on every read, and whitespace-only messages are dropped as well.
     */
    val nonBlankMessages: List<String>
        get() = comments.map(Comment::message).filter(String::isNotBlank)

    data class Comment(
        val id: String,
        val message: String,
        val images: List<File>
    ) : Serializable
}
