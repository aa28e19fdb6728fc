/*
 * Pairs a previous and a next LayerTransition in one immutable value.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions

internal data class LayerTransitions(
    val prev: LayerTransition,
    val next: LayerTransition,
)
