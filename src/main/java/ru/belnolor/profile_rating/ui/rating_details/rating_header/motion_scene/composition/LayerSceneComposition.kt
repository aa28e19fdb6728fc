/*
 * Groups the transitions for the front, back and optional base layer of one header state.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.composition

import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions.LayerTransitions

internal class LayerSceneComposition(
    val front: LayerTransitions,
    val back: LayerTransitions,
    val base: LayerTransitions? = null
)
