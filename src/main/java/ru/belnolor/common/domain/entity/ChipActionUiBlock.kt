/*
 * A chip UI block with a title, icon URL, optional colours and an optional action.
 */
package ru.belnolor.common.domain.entity

data class ChipActionUiBlock(
    override val id: String,
    val title: String,
    val iconUrl: String,
    val backgroundColor: String?,
    val arrowColor: String?,
    val action: UiBlockAction?,
) : UiBlock(id)
