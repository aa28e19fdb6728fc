/*
 * Display-ready strings and flags for the radar search screen, plus a float radius.
 */
package ru.belnolor.radar.presentation.search

data class RadarSearchViewState(
    val loading: Boolean,
    val corporate: Boolean,
    val status: String,
    val info: String,
    val time: String,
    val extra: String,
    val acceptAction: String,
    val radius: Float,
    val title: String,
    val subtitle: String
)
