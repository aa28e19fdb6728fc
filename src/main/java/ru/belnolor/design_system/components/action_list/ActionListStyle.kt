/*
 * Sealed style choice with Grey and White singleton variants.
 */
package ru.belnolor.design_system.components.action_list

sealed interface ActionListStyle {
    object Grey : ActionListStyle
    object White : ActionListStyle
}
