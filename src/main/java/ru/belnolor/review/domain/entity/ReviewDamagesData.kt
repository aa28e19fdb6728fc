/*
 * Serializable pair of side categories and known damages for a review.
 */
package ru.belnolor.review.domain.entity

import java.io.Serializable

data class ReviewDamagesData(
    val sideCategories: List<ReviewCategory>,
    val knownDamages: List<ReviewKnownDamage>,
) : Serializable
