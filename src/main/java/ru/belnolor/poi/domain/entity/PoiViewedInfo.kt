/*
 * Pairs a viewed POI's id with whether that POI should be invalidated.
 */
package ru.belnolor.poi.domain.entity

data class PoiViewedInfo(
    val id: String,
    val shouldInvalidate: Boolean
)
