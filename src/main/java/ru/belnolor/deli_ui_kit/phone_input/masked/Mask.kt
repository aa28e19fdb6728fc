package ru.belnolor.deli_ui_kit.phone_input.masked

import android.util.Log
import ru.belnolor.deli_ui_kit.phone_input.masked.slot.EOLSlot
import ru.belnolor.deli_ui_kit.phone_input.masked.slot.FixedSlot
import ru.belnolor.deli_ui_kit.phone_input.masked.slot.FreeSlot
import ru.belnolor.deli_ui_kit.phone_input.masked.slot.Slot
import ru.belnolor.deli_ui_kit.phone_input.masked.slot.ValueSlot

/**
 * Представление маски.
 * Содержит цепочку завершающих (выполнение которых позволит завершить обработку данных) [Slot] .
 * Позволяет обработать строку данных и вернуть новое значение формируемой строки и масив
 * извлеченных значений.
 * Вводимые символы заключаются в '[]', фиксированные - в '{}'
 * <b>[</b> - начало вводимых значений ([ValueSlot])<br>
 * <b>]</b> - конец вводимых значений<br>
 * <b>{</b> - начало фиксированных символов ([FixedSlot])<br>
 * <b>}</b> - конец фиксированных символов<br>
 */
internal class Mask(format: String) {
    private val rootSlot: Slot
    private val placeholder: String

    init {
        rootSlot = parseSlots(format, false, false)
        placeholder = buildPlaceholder(rootSlot, "")
        Log.d("Mask slot sequence: %s", rootSlot.toString())
    }

    /**
     * Обрабатывает значение и возвращает новое отформатированное значение и вводимые значения
     */
    fun applyMask(initial: EditString?): Result? {
        if (null == initial) {
            return null
        }
        val iterator = EditStringIterator(initial)
        val extractedValue = StringBuilder()
        val formatted = StringBuilder()
        var selection = initial.caretPosition
        var currentSlot: Slot? = rootSlot
        // whether the current symbol is not after the caret
        var beforeCaret = iterator.hasNext()
        // symbol from input
        var current: Char? = iterator.next()
        while (null != current) {
            val result = currentSlot?.accept(current)
            // A null result means the current slot did not handle the character, so the same slot
            // stays current.
            currentSlot = if (null != result) result.nextSlot else currentSlot
            if (null != result) {
                formatted.append(result.insertToInputString ?: "")
                extractedValue.append(result.extractedValue ?: "")
                // When the character is not consumed, the slot has inserted a separator and the
                // same character is retried on the next slot.
                if (result.charPassed) {
                    beforeCaret = iterator.hasNext()
                    current = iterator.next()
                } else if (beforeCaret
                    && null != result.insertToInputString
                ) {
                    //keep caret after separator insert
                    selection++
                }
            } else {
                // A dropped character before the caret pulls the caret back one place so it stays
                // beside the same input.
                if (iterator.hasNext() && selection > 0) {
                    selection--
                }
                beforeCaret = iterator.hasNext()
                current = iterator.next()
            }
        }
        return Result(
            initial.replaceValue(formatted.toString(), placeholder).withCaretPosition(selection),
            extractedValue.toString(),
            isTerminal(currentSlot),
        )
    }

    /**
     * Рекурсивно проверяет, что путь до [EOLSlot] не содержит [FixedSlot], [FreeSlot] и [ValueSlot]
     */
    private fun isTerminal(slot: Slot?): Boolean {
        if (slot is EOLSlot) {
            return true
        }
        // Any slot still waiting for input means the mask is not yet complete.
        if (slot is FixedSlot || slot is FreeSlot || slot is ValueSlot) {
            return false
        }
        return isTerminal(slot?.nextSlot)
    }

    /**
     * Рекурсивно формирует строку подсказку из символов [Slot].
     *
     * @param slot       - текущий [Slot] для получения значения placeholder
     * @param placeholder - уже получено
     * @return строка подсказка
     */
    private fun buildPlaceholder(slot: Slot?, placeholder: String): String {
        if (null == slot) {
            return placeholder
        }
        // для текущего обрабатываемого слота нет вводимого значения
        if (slot is EOLSlot) {
            return placeholder
        }
        if (slot is FixedSlot) {
            return buildPlaceholder(slot.nextSlot, placeholder + slot.character)
        }
        if (slot is FreeSlot) {
            return buildPlaceholder(slot.nextSlot, placeholder + slot.character)
        }
        if (slot is ValueSlot) {
            when (slot.type) {
                // The placeholder shows '-' for alphanumeric slots, 'A' for letters and '0' for
                // digits; e.g. "[000]-[00]" gives "000-00".
                ValueSlot.ValueSlotType.AlphaNumeric -> return buildPlaceholder(slot.nextSlot, "$placeholder-")
                ValueSlot.ValueSlotType.Literal -> return buildPlaceholder(slot.nextSlot, "${placeholder}A")
                ValueSlot.ValueSlotType.Numeric -> return buildPlaceholder(slot.nextSlot, "${placeholder}0")
            }
        }
        return placeholder
    }

    /**
     * Рекурсивный парсинг маски
     *
     * @param toParse     маска в виде строки
     * @param valueable   следующий сивол по маске обрабатываемый
     * @param forceUseNow следующий символ по маске фиксированный ([FixedSlot])
     * @return [Slot] обрабатывающий текущий собвол и содержащий следующие
     */
    @Throws(FormatException::class)
    private fun parseSlots(toParse: String, valueable: Boolean, forceUseNow: Boolean): Slot {
        // Every slot chain ends in an EOLSlot, which buildPlaceholder and isTerminal treat as the
        // end.
        if (toParse.isEmpty()) {
            return EOLSlot()
        }
        val current = toParse[0]
        if ('[' == current) {
            return parseSlots(toParse.substring(1), true, false)
        }
        if ('{' == current) {
            return parseSlots(toParse.substring(1), false, true)
        }
        if (']' == current) {
            // A closing bracket resets both flags, so text after it becomes FreeSlots.
            return parseSlots(toParse.substring(1), false, false)
        }
        if ('}' == current) {
            return parseSlots(toParse.substring(1), false, false)
        }
        if (valueable) {
            if ('0' == current) {
                return ValueSlot(
                    parseSlots(toParse.substring(1), true, false),
                    ValueSlot.ValueSlotType.Numeric
                )
            }
            if ('A' == current) {
                return ValueSlot(
                    parseSlots(toParse.substring(1), true, false),
                    ValueSlot.ValueSlotType.Literal
                )
            }
            if ('_' == current) {
                return ValueSlot(
                    parseSlots(toParse.substring(1), true, false),
                    ValueSlot.ValueSlotType.AlphaNumeric
                )
            }
            throw FormatException()
        }
        // Inside braces the mode carries on to each next character until '}' is reached.
        return if (forceUseNow) FixedSlot(parseSlots(toParse.substring(1), false, true), current)
        else FreeSlot(parseSlots(toParse.substring(1), false, false), current)
    }

    /**
     * Результат обработки строки
     *
     * @property editString обработанная строка с новым форматированным значением
     * @property extractedValue извлеченное значение
     * @property completed true: обработка завершена
     */
    inner class Result(
        val editString: EditString,
        val extractedValue: String,
        val completed: Boolean,
    )
}
