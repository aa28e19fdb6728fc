/*
 * Parses "#RRGGBB" or "#AARRGGBB" strings into a Color, making six-digit forms fully opaque.
 */
package ru.belnolor.core_entity.entity.utils

import ru.belnolor.core_entity.entity.common.Color

fun String.parseHexColor(): Color {
    check(get(0) == '#') { "Unknown color" }
    val hexToLong = substring(1).toLong(16)
    return Color(
        when (length) {
            // For example, "#336699" becomes 0xFF336699.
            7 -> 0xff000000L or hexToLong
            9 -> hexToLong
            else -> throw IllegalArgumentException("Unknown color")
        }.toInt()
    )
}
