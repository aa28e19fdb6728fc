/*
 * Display name and photo URL for one damage row.
 */
package ru.belnolor.review.presentation.damages.data

data class ReviewDamageUiData(
    val name: CharSequence,
    val url: String
)
