/*
 * Groups optional styling values for a list item: style resources for the title, secondary title
 * and subtitle, color state lists for text, links and the left icon, and a subtitle spacing
 * dimension. Any field may be null.
 */
package ru.belnolor.deli_ui_kit.list_item

import android.content.res.ColorStateList
import androidx.annotation.Dimension
import androidx.annotation.StyleRes

data class ListItemUiConfig(
    @StyleRes
    val titleStyle: Int?,
    @StyleRes
    val titleSecondaryStyle: Int?,
    @StyleRes
    val subTitleStyle: Int?,
    val titleColor: ColorStateList?,
    val titleLinkColor: ColorStateList?,
    val titleSecondaryColor: ColorStateList?,
    @Dimension
    val subTitleSpacing: Int?,
    val subTitleColor: ColorStateList?,
    val subTitleLinkColor: ColorStateList?,
    val leftIconColor: ColorStateList?,
)
