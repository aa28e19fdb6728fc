package ru.belnolor.review.domain.analytics

/**
 * The rent parameters every review event carries, read fresh on each access.
 */
interface ReviewEventParamsProvider {
    val params: Map<String, Any>
}
