/*
 * A details row with start, middle and end texts and a colour style.
 */
package ru.belnolor.common.domain.entity

data class DetailsListItemTripleUiBlock(
    override val id: String,
    val style: Style,
    val textStart: String,
    val textMiddle: String,
    val textEnd: String,
) : UiBlock(id) {
    /**
     * Adds RED to the BLACK and GREY styles of the two-text row.
     */
    enum class Style {
        BLACK, GREY, RED
    }
}
