/*
 * Visual settings MapToastView applies: background drawable, title color and the loader animation
 * resource it plays.
 */
package ru.belnolor.design_system.components.map_toast

import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableParams

data class MapToastStyle(
    val contentBackground: DrawableParams,
    val titleColor: ColorParams,
    val loaderAnimationResId: Int,
) {
    companion object
}
