/*
 * Review entry for a newly found damage that carries one photo and takes its uploaded state from
 * it.
 */
package ru.belnolor.review.domain.entity

import ru.belnolor.common.domain.entity.Photo

data class ReviewNewDamage(
    override val problemId: String,
    override val title: String,
    override val isFromSuggestions: Boolean,
    override val order: Long,
    val photo: Photo,
) : CommonReview(problemId, title, isFromSuggestions, order, false) {

    override val uploaded by photo::isSent

    /**
     * No separator is added: "p1" plus "/a.jpg" gives "p1/a.jpg".
     */
    fun getPhotoPath() = problemId + photo.file.absolutePath
}
