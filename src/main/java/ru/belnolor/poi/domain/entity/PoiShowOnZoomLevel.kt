/*
 * The zoom tiers a PoiMapItem can name as the level that shows it.
 */
package ru.belnolor.poi.domain.entity

enum class PoiShowOnZoomLevel {
    Regions,
    CarsPins,
    CarsPreviews,
}
