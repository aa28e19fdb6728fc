package ru.belnolor.deli_ui_kit.phone_input.masked

import ru.belnolor.deli_ui_kit.phone_input.masked.slot.Slot

/**
 * Результат обработки символа
 *
 * @property nextSlot следующий [Slot], в который попал символ
 * @property insertToInputString символ для вставки в значение
 * @property charPassed true: символ обработан, false: переданный [Slot] не обработал символ
 * @property extractedValue извлеченное значение
 */
internal class AcceptResult(
    val nextSlot: Slot?,
    /**
     * char to actual stored value
     */
    val insertToInputString: Char?,
    val charPassed: Boolean,
    val extractedValue: Char?,
)
