/*
 * Defines the two fixed looks of a zoom-level chip, each bundling a text appearance, a title color
 * and a rounded background. Selected and Default use different style and color resources but share
 * one corner radius, so switching between them changes colors and typography, not shape.
 */
package ru.belnolor.camera.presentation.data.zoom

import ru.belnolor.camera.R
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

sealed class CameraZoomLevelStyle(
    val titleAppearance: Int,
    val titleColor: ColorParams,
    val background: DrawableParams
) {

    data object Selected : CameraZoomLevelStyle(
        titleAppearance = R.style.zoomTitleSelected,
        titleColor = ColorParams(R.color.zoomTitleColorSelected),
        background = DrawableParams(R.color.zoomBackgroundSelected, corners = DrawableCorners(Corner.fabRadius))
    )

    data object Default : CameraZoomLevelStyle(
        titleAppearance = R.style.zoomTitleDefault,
        titleColor = ColorParams(R.color.zoomTitleColorDefault),
        background = DrawableParams(R.color.zoomBackgroundDefault, corners = DrawableCorners(Corner.fabRadius))
    )

}
