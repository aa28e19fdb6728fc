package ru.belnolor.geo_zones.domain.analytics

/**
 * Analytics events of the geo zones screens.
 */
interface GeoZonesEvents
