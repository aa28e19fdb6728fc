/*
 * A details row with an optional title, text, or list of texts.
 */
package ru.belnolor.common.domain.entity

data class DetailsListItemUiBlock(
    override val id: String,
    val title: String?,
    val text: String?,
    val texts: List<Text>?,
) : UiBlock(id) {
    /**
     * Each part of a row text may be null.
     */
    data class Text(val start: String?, val middle: String?, val end: String?)
}
