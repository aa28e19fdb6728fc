/*
 * Selects which right action view the toolbar shows, if any.
 */
package ru.belnolor.deli_ui_kit.toolbar

enum class DeliToolbarRightActionType(val value: Int) {
    NONE(0),
    IMAGE(1),
    TEXT(2)
}
