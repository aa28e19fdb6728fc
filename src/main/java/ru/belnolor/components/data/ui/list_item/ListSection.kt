/*
 * Describes where a row sits in a grouped list, plus optional background and stroke colors.
 */
package ru.belnolor.components.data.ui.list_item

import android.content.res.ColorStateList
import ru.belnolor.deli_ui_kit.list_item.ListItemSection

data class ListSection(
    val section: ListItemSection = ListItemSection.None(0),
    val background: ColorStateList? = null,
    val strokeOuter: ColorStateList? = null,
    val strokeInner: ColorStateList? = strokeOuter,
)
