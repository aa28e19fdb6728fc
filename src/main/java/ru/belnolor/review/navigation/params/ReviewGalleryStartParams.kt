/*
 * Serializable parameters for opening the review gallery: a starting damage, side categories,
 * known damages, a mode and an optional extra category that defaults to null.
 */
package ru.belnolor.review.navigation.params

import java.io.Serializable
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage

data class ReviewGalleryStartParams(
    val initialData: InitialData,
    val sideCategories: List<ReviewCategory>,
    val knownDamages: List<ReviewKnownDamage>,
    val mode: ReviewMode,
    val simpleAcceptanceReviewCategory: ReviewCategory? = null
) : Serializable {

    /**
     * The damage is nullable, so the gallery can start with no known damage.
     */
    data class InitialData(val damage: ReviewKnownDamage?) : Serializable
}
