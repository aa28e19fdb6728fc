/*
 * Screen state holding only whether the accept action is enabled.
 */
package ru.belnolor.radar.presentation.duration

internal data class RadarDurationViewState(
    val acceptEnabled: Boolean
)
