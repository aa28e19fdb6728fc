/*
 * Serializable navigation arguments for zone completion: the completion type plus the search
 * screen's title and input hint.
 */
package ru.belnolor.geo_zones.navigation

import java.io.Serializable

data class GeoZonesCompletionStartParams(
    val type: GeoZonesCompletionType,
    val searchStartParams: SearchStartParams,
) : Serializable {

    data class SearchStartParams(
        val title: String,
        val inputHint: String,
    ) : Serializable
}
