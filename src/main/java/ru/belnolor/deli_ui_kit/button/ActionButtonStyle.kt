/*
 * Holds an action button's resolved appearance: nullable color state lists for each part, text
 * style resource ids, stroke width, elevation and a loader animator id.
 */
package ru.belnolor.deli_ui_kit.button

import android.content.res.ColorStateList
import androidx.annotation.AnimatorRes
import androidx.annotation.StyleRes

/**
 * Built by createStyle, which fills absent attributes with null colors, -1 for the stroke width
 * and style ids, and 0 for the animator id.
 */
data class ActionButtonStyle(
    val backgroundColor: ColorStateList?,
    val backgroundSelectedColor: ColorStateList?,
    val rippleColor: ColorStateList?,
    val strokeColor: ColorStateList?,
    val strokeSelectedColor: ColorStateList?,
    val strokeWidth: Int?,
    val titleColor: ColorStateList?,
    @StyleRes
    val titleStyle: Int?,
    val subtitleColor: ColorStateList?,
    @StyleRes
    val subTitleStyle: Int?,
    val iconColor: ColorStateList?,
    val paramColor: ColorStateList?,
    val paramIconColor: ColorStateList?,
    @StyleRes
    val paramStyle: Int?,
    val bubbleBackgroundColor: ColorStateList?,
    val elevation: Float,
    @AnimatorRes
    val loaderAnimationId: Int
)
