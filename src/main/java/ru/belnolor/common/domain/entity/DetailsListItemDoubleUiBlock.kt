/*
 * A details row with start and end texts, plus a size and colour style.
 */
package ru.belnolor.common.domain.entity

data class DetailsListItemDoubleUiBlock(
    override val id: String,
    val size: Size,
    val style: Style,
    val textStart: String,
    val textEnd: String,
) : UiBlock(id) {
    /**
     * S, M or L.
     */
    enum class Size {
        S, M, L
    }

    enum class Style {
        BLACK, GREY
    }
}
