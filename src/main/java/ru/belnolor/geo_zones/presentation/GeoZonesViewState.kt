package ru.belnolor.geo_zones.presentation

/**
 * The persistent state rendered by the view; commands carry one-shot actions.
 */
data class GeoZonesViewState(
    val infoUiItems: List<Any>,
    val loading: Boolean,
)
