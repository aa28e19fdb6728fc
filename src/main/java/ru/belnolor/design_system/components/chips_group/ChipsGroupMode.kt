/*
 * Chooses between fixed columns and horizontal scrolling for `ChipsGroup`.
 */
package ru.belnolor.design_system.components.chips_group

enum class ChipsGroupMode {
    FIXED, SCROLLABLE
}
