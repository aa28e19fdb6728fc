package ru.belnolor.core_entity.entity.sdui

/**
 * A single list item as an SduiModule.
 */
data class SduiListItemModule(
    val item: SduiListItem,
) : SduiModule
