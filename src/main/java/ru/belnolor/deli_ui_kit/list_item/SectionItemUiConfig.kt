/*
 * Holds the four optional colors for a list section's background, outer stroke, inner stroke and
 * ripple.
 */
package ru.belnolor.deli_ui_kit.list_item

import android.content.res.ColorStateList

/**
 * Any field may be null when no color was set.
 */
internal data class SectionItemUiConfig(
    val sectionBackgroundColor: ColorStateList?,
    val sectionOuterStrokeColor: ColorStateList?,
    val sectionInnerStrokeColor: ColorStateList?,
    val rippleColor: ColorStateList?,
)
