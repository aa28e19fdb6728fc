package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions

/**
 * One transition of a header layer's motion scene: the constraint set it starts from and the one
 * it ends at.
 */
internal data class LayerTransition(
    val start: Int,
    val end: Int,
)
