/*
 * Marks where an item sits in a group: first, inner, last, or the only item.
 */
package ru.belnolor.design_system.data.list_item

sealed class ListItemSection {
    object Top : ListItemSection()
    object Middle : ListItemSection()
    object Bottom : ListItemSection()
    object Alone : ListItemSection()
}
