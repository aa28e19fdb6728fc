/*
 * Configuration for a review, with categories both as a plain list and keyed by ReviewSide under
 * one title.
 */
package ru.belnolor.review.domain.entity

data class ReviewData(
    val allowPartialPhotos: Boolean,
    val sidesData: Sides,
    val categories: List<ReviewCategory>,
    val knownDamagesTitle: String,
    val knownDamages: List<ReviewKnownDamage>,
    val rootProblemType: String,
    val maxPhotos: Int,
) {

    data class Sides(
        val title: String,
        val sides: Map<ReviewSide, ReviewCategory>
    )
}
