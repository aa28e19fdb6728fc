/*
 * Image block that passes its overridden id to UiBlock, with a url, a Size and a Position.
 */
package ru.belnolor.common.domain.entity

data class ImageUiBlock(
    override val id: String,
    val url: String,
    val size: Size,
    val position: Position,
) : UiBlock(id) {

    enum class Position {
        LEFT,
        RIGHT,
        CENTER,
    }
}
