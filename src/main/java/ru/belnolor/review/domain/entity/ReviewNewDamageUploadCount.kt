package ru.belnolor.review.domain.entity

/**
 * How many of the added damage photos are uploaded, out of all of them.
 */
data class ReviewNewDamageUploadCount(
    val uploaded: Int,
    val total: Int,
)
