/*
 * A piece of text carried as a UiBlock, with its own style, padding and alignment.
 */
package ru.belnolor.common.domain.entity

data class TextUiBlock(
    override val id: String,
    val content: String,
    val style: Style,
    val padding: Padding,
    val alignment: Alignment
) : UiBlock(
    id = id
) {
    data class Style(
        val id: Int,
        val color: Int,
    )

    data class Padding(
        val vertical: Int,
        val horizontal: Int,
    )

    /**
     * The alignment class is sealed, so a when over Start, Center and End can be exhaustive.
     */
    sealed class Alignment {
        object Start : Alignment()
        object Center : Alignment()
        object End : Alignment()
    }
}
