/*
 * Holds the walk-time slider's upper bound, the chosen value and its label.
 */
package ru.belnolor.radar.presentation.setup.data

data class RadarDistanceSeekUiData(
    val walkTimeMax: Int,
    val selectedValue: Int,
    val selectedLabel: String
)
