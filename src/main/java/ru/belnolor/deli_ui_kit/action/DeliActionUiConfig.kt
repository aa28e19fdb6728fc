/*
 * Styling for an action view: nullable colour lists for background, texts, arrow and icon,
 * drawable resources for ripple, loader and arrow, plus title and icon sizing.
 */
package ru.belnolor.deli_ui_kit.action

import android.content.res.ColorStateList
import androidx.annotation.DrawableRes

data class DeliActionUiConfig(
    val background: ColorStateList?,
    val title: ColorStateList?,
    val titleSize: Float,
    val titleCaps: Boolean,
    val subTitle: ColorStateList?,
    val arrow: ColorStateList?,
    val icon: ColorStateList?,
    @DrawableRes val rippleRes: Int,
    @DrawableRes val loader: Int,
    val elevation: Float,
    @DrawableRes val arrowRes: Int,
    val iconSize: Int,
    val drawableMargin: Int
)
