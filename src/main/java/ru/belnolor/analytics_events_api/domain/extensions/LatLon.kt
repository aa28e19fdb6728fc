package ru.belnolor.analytics_events_api.domain.extensions

import ru.belnolor.util.data.LatLon

/**
 * Преобразует LatLon в строку формата "lat,lon"
 */
fun LatLon.toCoordinatesString(): String {
    // No spaces or rounding: the numbers are printed as their default string form.
    return "$lat,$lon"
}
