/*
 * Pairs an analytics event title with its parameters, whose values are non-null and may be of any
 * type.
 */
package ru.belnolor.common.domain.entity.analytics

data class AnalyticsEventsWithParams(
    val title: String,
    val parameters: Map<String, Any>
)
