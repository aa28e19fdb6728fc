/*
 * Screen state rendered by the view: info list items and a loading flag.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.util.android.utils.recycler.UiData

data class GeoZonesViewState(
    val infoUiItems: List<UiData>,
    val loading: Boolean,
)
