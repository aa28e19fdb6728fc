/*
 * Picks the section position for the row at an index, given the list's size.
 */
@file:JvmName("ListSectionKt")

package ru.belnolor.components.data.ui.list_item

import ru.belnolor.deli_ui_kit.list_item.ListItemSection

fun <T> List<T>.sectionAt(index: Int): ListSection {
    val section = when (index) {
        // Index 0 is checked before lastIndex, so a one-item list gets Sole, not Top or Bottom.
        0 -> if (size == 1) ListItemSection.Sole() else ListItemSection.Top()
        lastIndex -> ListItemSection.Bottom()
        else -> ListItemSection.Middle()
    }
    return ListSection(section = section)
}
