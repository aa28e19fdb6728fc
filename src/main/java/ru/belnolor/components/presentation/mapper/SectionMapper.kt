/*
 * Derives a list section from a Background. With neither a fill nor a stroke color it returns a
 * default ListSection; otherwise it returns a sole section where a missing color becomes
 * transparent.
 */
package ru.belnolor.components.presentation.mapper

import android.content.res.ColorStateList
import android.graphics.Color
import ru.belnolor.common.domain.entity.Background
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.deli_ui_kit.list_item.ListItemSection

class SectionMapper {
    fun toListSection(background: Background): ListSection {
        val backgroundColor = background.color
        val borderColor = background.stroke.color
        if (backgroundColor == null && borderColor == null) {
            return ListSection()
        }
        // For example, a fill color with no stroke gives that fill and a transparent outer stroke.
        return ListSection(
            section = ListItemSection.Sole(),
            background = ColorStateList.valueOf(backgroundColor ?: Color.TRANSPARENT),
            strokeOuter = ColorStateList.valueOf(borderColor ?: Color.TRANSPARENT),
        )
    }
}
