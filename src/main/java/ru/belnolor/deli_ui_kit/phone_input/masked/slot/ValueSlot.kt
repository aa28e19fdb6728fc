/*
 * Mask slot that takes one input character of the kind its type allows and passes it through as
 * both the shown and the extracted character.
 */
package ru.belnolor.deli_ui_kit.phone_input.masked.slot

import ru.belnolor.deli_ui_kit.phone_input.masked.AcceptResult

/**
 * Represents value slot of the mask.
 *
 * @property type - type of value slot.
 */
internal class ValueSlot(
    nextSlot: Slot?,
    val type: ValueSlotType,
) : Slot(nextSlot) {

    enum class ValueSlotType { Numeric, Literal, AlphaNumeric }

    override fun accept(inputChar: Char): AcceptResult? =
        when {
            // Numeric takes digits, Literal takes letters, AlphaNumeric takes either; a Numeric
            // slot accepts '7' and returns null for 'a'.
            type == ValueSlotType.Numeric && inputChar.isDigit() ||
                type == ValueSlotType.Literal && inputChar.isLetter() ||
                type == ValueSlotType.AlphaNumeric && (inputChar.isDigit() || inputChar.isLetter()) -> {
                AcceptResult(nextSlot, inputChar, true, inputChar)
            }

            else -> null
        }

    override fun toString(): String {
        val maskChar = when (type) {
            ValueSlotType.Numeric -> "[0]"
            ValueSlotType.Literal -> "[A]"
            ValueSlotType.AlphaNumeric -> "[_]"
        }
        return "$maskChar -> ${nextSlot ?: "null"}"
    }
}
