package ru.belnolor.deli_ui_kit.phone_input.masked.slot

import ru.belnolor.deli_ui_kit.phone_input.masked.AcceptResult

/**
 * Represents fixed character of the mask.
 *
 * @property character - character of the slot.
 */
internal class FixedSlot internal constructor(nextSlot: Slot?, val character: Char) : Slot(nextSlot) {
    /**
     * Always emits its fixed character, consuming input only when it matches, and adds it to the
     * extracted value.
     */
    override fun accept(inputChar: Char): AcceptResult =
        AcceptResult(nextSlot, character, inputChar == character, character)

    override fun toString(): String {
        return "{$character} -> ${nextSlot ?: "null"}"
    }
}
