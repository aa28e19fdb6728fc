/*
 * Removes all whitespace and puts one space wherever a digit meets a non-digit; for example, "ab
 * 12c" becomes "ab 12 c".
 */
package ru.belnolor.util.extensions

fun String.splitDigitsAndLetters(): String {
    val noSpaces = this.replace("\\s".toRegex(), "")
    val builder = StringBuilder()

    noSpaces.forEachIndexed { i, char ->
        val next = noSpaces.getOrNull(i + 1)
        builder.append(char)
        if (next != null && (char.isDigit() && !next.isDigit() || !char.isDigit() && next.isDigit())) {
            builder.append(" ")
        }
    }

    return builder.toString()
}

/**
 * Zero becomes an empty string, and any other value becomes its decimal text.
 */
fun Int.intToStringOrEmpty() = "${this.takeIf { it != 0 } ?: ""}"
