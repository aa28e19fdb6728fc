/*
 * Bundles the radar setup form's slider, auto-booking switch, start and duration texts and loading
 * flag.
 */
package ru.belnolor.radar.presentation.setup.data

data class RadarParamsUiData(
    val distanceSeekUiData: RadarDistanceSeekUiData,
    val autoBookSwitch: Boolean,
    val searchStart: String,
    val searchDuration: String,
    val loading: Boolean
)
