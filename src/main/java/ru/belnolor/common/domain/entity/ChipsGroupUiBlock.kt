/*
 * Groups chips into one block, laid out horizontally or vertically with side padding.
 */
package ru.belnolor.common.domain.entity

/**
 * The chips list is typed List<Any?>, so element types are not checked here.
 */
data class ChipsGroupUiBlock(
    override val id: String,
    val alignment: Alignment,
    val sidePadding: Int,
    val chips: List<Any?>,
) : UiBlock(id) {
    sealed class Alignment {
        data object Horizontal : Alignment()
        data object Vertical : Alignment()
    }
}
