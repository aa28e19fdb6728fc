/*
 * Number, boolean and string helpers: dropping a zero fraction, rounding to decimal places,
 * defaults for null, lenient int parsing, and prefixing an alpha byte to a hex colour string.
 */
package ru.belnolor.util.extensions

import java.math.BigDecimal
import kotlin.math.pow
import kotlin.math.round

fun Double.toStringWithoutTrailingZero(): String {
    val decimal = BigDecimal.valueOf(this)
    // Проверка на то, что число целое
    return when (decimal.remainder(BigDecimal.ONE)) {
        BigDecimal.valueOf(0.0) -> {
            decimal.longValueExact().toString()
        }
        else -> decimal.toPlainString()
    }
}

fun Double.roundToDecimals(decimalCount: Int): Double {
    // Zero decimals rounds to a whole number; a negative count throws IllegalStateException
    // through error().
    if (decimalCount == 0) return round(this)
    if (!(decimalCount > 0)) error("decimalCount must be > 0")
    // For 3.14159 and 2: 314.159 rounds to 314, divided by 100 gives 3.14; kotlin.math.round sends
    // exact halves to the even neighbour.
    val x = 10.0.pow(decimalCount)
    return round(this * x) / x
}

fun Int.isEven(): Boolean = this % 2 == 0

fun Boolean?.orTrue(): Boolean = this ?: true

fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.orOne(): Int = this ?: 1

fun Double?.orZero(): Double = this ?: 0.0

fun Float?.orZeroFloat(): Float = this ?: 0F

fun Int?.orZeroInt(): Int = this ?: 0

fun Long?.orZeroLong(): Long = this ?: 0L

fun Float.roundFloat(decimals: Int): Float {
    // Decimals of zero or less leave the multiplier at 1, so the value rounds to a whole number.
    var multiplier = 1.0f
    repeat(decimals) {
        multiplier *= 10
    }
    return round(this * multiplier) / multiplier
}

fun Boolean.toInt(): Int = if (this) 1 else 0

fun String?.parseIntOrDefault(defaultValue: () -> Int): Int {
    if (this == null || isEmpty()) return defaultValue()
    // Only plain spaces are stripped, so "1 000" parses as 1000; non-numeric text falls back to
    // defaultValue.
    return this.replace(" ", "").toIntOrNull() ?: defaultValue()
}

fun String.parseIntOrZero(): Int = parseIntOrDefault { 0 }

/**
 * Добавляет плотность для цвета в представлении строки
 *
 * @param opacity плотность цвета. 1f - без прозрачности, 0f - полная прозрачность
 * @receiver строка цвета. пример: "#6B6E7F"
 * @return строка цвета с плотностью. пример: "#E86B6E7F"
 */
fun String.withOpacity(opacity: Float): String {
    if (isBlank()) return this

    // This is opacity times 255, truncated: 0.5 gives 127, hex 7f, so "#6B6E7F" becomes
    // "#7f6B6E7F" with lowercase alpha digits.
    val opacityInt = (opacity * 100 * 255 / 100).toInt()
    val res = Integer.toHexString(opacityInt).padStart(2, '0') + this.replace("#", "")
    return "#$res"
}
