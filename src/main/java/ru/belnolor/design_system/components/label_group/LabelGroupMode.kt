/*
 * Chooses whether a label group wraps its items into rows or scrolls them horizontally.
 */
package ru.belnolor.design_system.components.label_group

enum class LabelGroupMode {
    FIXED,
    SCROLLABLE
}
