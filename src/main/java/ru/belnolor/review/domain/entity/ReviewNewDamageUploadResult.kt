package ru.belnolor.review.domain.entity

/**
 * The addresses the server gave the uploaded damage photos, in the order they were sent.
 */
data class ReviewNewDamageUploadResult(
    val urls: List<String>,
)
