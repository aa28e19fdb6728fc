/*
 * Pairs a Badge UI model with an optional SduiAction as a server-driven module, giving it value
 * equality by hand.
 */
package ru.belnolor.core_entity.entity.sdui

import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_entity.entity.sdui.action.SduiAction

class SduiBadge(
    val ui: Badge,
    val action: SduiAction?
) : SduiModule {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SduiBadge) return false

        if (ui != other.ui) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Mixes the ui hash with the action hash using 31, counting a null action as 0, over the same
     * two fields equals compares.
     */
    override fun hashCode(): Int {
        var result = ui.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SduiBadge(ui=$ui, action=$action)"
    }
}
