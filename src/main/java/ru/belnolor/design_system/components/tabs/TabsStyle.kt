/*
 * Describes how Tabs is painted: the background and indicator drawables, and whether a shadow is
 * shown.
 */
package ru.belnolor.design_system.components.tabs

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

data class TabsStyle(
    val background: DrawableParams,
    val indicator: DrawableParams,
    val hasShadow: Boolean
) {
    companion object {
        /**
         * The default has a background-colored panel and a primary indicator, both rounded by
         * Corner.tabRadius, and no shadow.
         */
        fun createDefault(): TabsStyle = TabsStyle(
            background = DrawableParams(R.color.background, corners = DrawableCorners(Corner.tabRadius)),
            indicator = DrawableParams(R.color.primary, corners = DrawableCorners(Corner.tabRadius)),
            hasShadow = false
        )
    }
}
