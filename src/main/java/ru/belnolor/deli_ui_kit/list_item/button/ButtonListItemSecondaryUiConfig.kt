/*
 * Holds the action button's background drawable id, its text colour resource id and whether the
 * button is shown.
 */
package ru.belnolor.deli_ui_kit.list_item.button

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class ButtonListItemSecondaryUiConfig(
    @DrawableRes val bgResId: Int,
    @ColorRes val actionTextColorResId: Int,
    val actionButtonIsVisible: Boolean,
)
