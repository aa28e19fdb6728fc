package ru.belnolor.deli_ui_kit.phone_input.masked.slot

import ru.belnolor.deli_ui_kit.phone_input.masked.AcceptResult

/**
 * Represents free character of the mask.
 *
 * @property character - character of the slot.
 */
internal class FreeSlot(nextSlot: Slot?, val character: Char) : Slot(nextSlot) {
    /**
     * Like FixedSlot, but the character is only shown, never added to the extracted value.
     */
    override fun accept(inputChar: Char): AcceptResult =
        AcceptResult(nextSlot, character, inputChar == character, null)

    override fun toString(): String {
        return "$character -> ${nextSlot ?: "null"}"
    }
}
