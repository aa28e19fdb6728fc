/*
 * Normal, Pressed and Checked count as active; Disabled and Loading do not.
 */
package ru.belnolor.design_system.compose.common

fun ComponentState.isActive(): Boolean {
    return this is ComponentState.Normal ||
        this is ComponentState.Pressed ||
        this is ComponentState.Checked
}
