/*
 * Immutable value holding a counter and whether its label is shown.
 */
package ru.belnolor.deli_ui_kit.auto_scroll

data class DeliAutoScrollData(
    val count: Int,
    val isCountLabelVisible: Boolean
)
