/*
 * Maps a fixed set of icon names to drawable resource ids for IconButton's state overload. The
 * class is sealed and each case is a data object, so every icon is a singleton and a when over
 * IconState can be exhaustive.
 */
package ru.belnolor.design_system.compose.icon

import androidx.annotation.DrawableRes
import ru.belnolor.design_system.R

/**
 * The DrawableRes annotation lets lint check that only drawable resource ids are passed here.
 */
sealed class IconState(@DrawableRes val iconResId: Int) {
    data object ArrowDown: IconState(iconResId = R.drawable.ic_arrow_down)
    data object ArrowLeft: IconState(iconResId = R.drawable.ic_arrow_left)
    data object ArrowRight: IconState(iconResId = R.drawable.ic_arrow_right)
    data object CheckMark: IconState(iconResId = R.drawable.ic_check_mark)
    data object Close: IconState(iconResId = R.drawable.ic_close)
    data object Geo: IconState(iconResId = R.drawable.ic_geo)
    data object Location: IconState(iconResId = R.drawable.ic_location)
    data object Minus: IconState(iconResId = R.drawable.ic_minus)
    data object Plus: IconState(iconResId = R.drawable.ic_plus)
    data object Search: IconState(iconResId = R.drawable.ic_search)
}
