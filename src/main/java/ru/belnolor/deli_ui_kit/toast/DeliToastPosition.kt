/*
 * Toast edge plus a vertical pixel offset; Top defaults to an offset of 0.
 */
package ru.belnolor.deli_ui_kit.toast

sealed class DeliToastPosition(open val offset: Int) {
    data class Bottom(override val offset: Int) : DeliToastPosition(offset)
    data class Top(override val offset: Int = 0) : DeliToastPosition(offset)
}
