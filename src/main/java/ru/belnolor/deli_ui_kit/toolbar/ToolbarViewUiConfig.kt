package ru.belnolor.deli_ui_kit.toolbar

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

/**
 * Data class that contains [ToolbarView] ui config.
 *
 * @param titleColor color of [ToolbarView] title text
 * @param subTitleColor color of [ToolbarView] sub title text
 * @param actionIconColor color of action icon
 * @param titleStubColor color of title and sub title stubs
 * @param dividerColor color of divider
 */
internal data class ToolbarViewUiConfig(
    val titleColor: ColorStateList?,
    val subTitleColor: ColorStateList?,
    val actionIconColor: ColorStateList?,
    val titleStubColor: ColorStateList?,
    @ColorInt val dividerColor: Int?
)
