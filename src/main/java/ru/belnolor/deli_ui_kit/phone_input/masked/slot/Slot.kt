package ru.belnolor.deli_ui_kit.phone_input.masked.slot

import ru.belnolor.deli_ui_kit.phone_input.masked.AcceptResult

/**
 * General interface for Slots.
 *
 * @property nextSlot - next slot in chain.
 */
internal abstract class Slot(internal val nextSlot: Slot?) {
    /**
     * Take input characters and return [AcceptResult].
     *
     * @param inputChar - taken character.
     */
    abstract fun accept(inputChar: Char): AcceptResult?
}
