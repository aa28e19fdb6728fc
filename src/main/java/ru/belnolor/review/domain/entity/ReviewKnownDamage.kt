package ru.belnolor.review.domain.entity

import java.io.Serializable

/**
 * A damage the car already had before this rent: one entry per photo of it, with the photo's
 * preview and full image addresses.
 */
data class ReviewKnownDamage(
    val id: String,
    val categoryId: String,
    val problemId: String,
    val title: String,
    val previewUrl: String,
    val photoUrl: String,
) : Serializable
