/*
 * Holds four integer insets that each default to zero, with a constructor that sets all four
 * alike.
 */
package ru.belnolor.deli_dgis.data.polygon

data class DGisPadding
constructor (
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
) {
    constructor(all: Int) : this(
        left = all,
        top = all,
        right = all,
        bottom = all,
    )
}
