/*
 * Two divider styles: a Thick style with no settings, and Thin with a pixel inset, an optional
 * line color, and a background defaulting to transparent.
 */
package ru.belnolor.design_system.components.divider

import androidx.annotation.ColorRes
import androidx.annotation.Px

sealed class DividerData {

    object Thick : DividerData()

    data class Thin(
        @Px val margin: Int = 0,
        @ColorRes val color: Int? = null,
        @ColorRes val backgroundColor: Int = android.R.color.transparent,
    ) : DividerData()
}
