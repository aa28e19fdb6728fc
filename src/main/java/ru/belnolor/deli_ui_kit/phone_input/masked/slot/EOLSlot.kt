/*
 * Marks the end of a slot chain: no next slot, and no character accepted.
 */
package ru.belnolor.deli_ui_kit.phone_input.masked.slot

import ru.belnolor.deli_ui_kit.phone_input.masked.AcceptResult

/**
 * Represents end of the mask.
 */
internal class EOLSlot : Slot(null) {

    override fun accept(inputChar: Char): AcceptResult? = null

    override fun toString(): String = "EOL"
}
