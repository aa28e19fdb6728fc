/*
 * Appearance and action settings that DeliToolbar.setUiConfig applies together, with null fields
 * falling back to the toolbar's defaults.
 */
package ru.belnolor.deli_ui_kit.toolbar

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * actionImageBg goes behind both action images, while actionRightIcon and actionRightText are used
 * only when rightActionType selects IMAGE or TEXT respectively.
 */
data class DeliToolbarUiConfig(
    @ColorRes val bgColor: Int?,
    @ColorRes val titleTextColor: Int?,
    @ColorRes val subtitleTextColor: Int?,
    @ColorRes val actionLeftImageColor: Int?,
    @ColorRes val actionRightImageColor: Int?,
    @ColorRes val actionRightTextColor: Int?,
    @DrawableRes val actionLeftIcon: Int?,
    @DrawableRes val actionRightIcon: Int?,
    @DrawableRes val actionImageBg: Int?,
    val actionRightText: String?,
    val rightActionType: DeliToolbarRightActionType,
    val isTitleAlignLeft: Boolean,
    val isActionBackEnabled: Boolean
)
