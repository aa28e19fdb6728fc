/*
 * Describes styling over a range of characters: a color, font or size value, each with start and
 * end indices. Every subclass overrides the two index properties and passes them to the sealed
 * base, so the range can be read through TextSpan.
 */
package ru.belnolor.design_system.data.text

sealed class TextSpan(
    open val startIndex: Int,
    open val endIndex: Int,
) {

    data class Color(
        val color: Int,
        override val startIndex: Int,
        override val endIndex: Int,
    ) : TextSpan(
        startIndex = startIndex,
        endIndex = endIndex,
    )

    data class Font(
        val font: Int,
        override val startIndex: Int,
        override val endIndex: Int,
    ) : TextSpan(
        startIndex = startIndex,
        endIndex = endIndex,
    )

    data class Size(
        val size: Int,
        override val startIndex: Int,
        override val endIndex: Int,
    ) : TextSpan(
        startIndex = startIndex,
        endIndex = endIndex,
    )
}
