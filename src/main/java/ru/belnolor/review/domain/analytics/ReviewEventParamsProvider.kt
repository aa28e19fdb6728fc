package ru.belnolor.review.domain.analytics

/**
 * A single-method interface, so a lambda can supply the parameter map.
 */
fun interface ReviewEventParamsProvider {
    fun getParams(): Map<String, Any>
}
