/*
 * Turns a nullable action into a click lambda that forwards it, or null when there is no action.
 */
package ru.belnolor.design_system.compose.common

fun UiAction?.asCallback(onAction: (UiAction) -> Unit): (() -> Unit)? {
    return this?.let { action -> { onAction(action) } }
}
