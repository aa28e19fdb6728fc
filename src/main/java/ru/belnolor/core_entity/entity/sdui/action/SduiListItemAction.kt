/*
 * Separates a list row's tap action from its switch toggle action.
 */
package ru.belnolor.core_entity.entity.sdui.action

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.action.ListItemActionDeserializer

/**
 * Both variants may hold a null inner action.
 */
@Serializable(ListItemActionDeserializer::class)
sealed interface SduiListItemAction {
    data class Tap(val action: SduiAction?) : SduiListItemAction
    data class Switch(val action: SduiSwitchAction?) : SduiListItemAction
}
