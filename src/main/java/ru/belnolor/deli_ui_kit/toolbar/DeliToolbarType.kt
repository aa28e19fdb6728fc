/*
 * Layout modes whose value matches the integer in the deliToolbar_type attribute.
 */
package ru.belnolor.deli_ui_kit.toolbar

enum class DeliToolbarType(val value: Int) {
    BOTTOM_SHEET(0),
    FULL_SCREEN(1)
}
