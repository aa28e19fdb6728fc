package ru.belnolor.core_entity.entity.sdui

/**
 * A block of list items as one SduiModule.
 */
data class SduiListItemGroup(
    val items: List<SduiListItem>,
) : SduiModule
