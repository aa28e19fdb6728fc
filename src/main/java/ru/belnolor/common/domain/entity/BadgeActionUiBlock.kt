/*
 * Describes a titled badge block with an arrow color and an optional action.
 */
package ru.belnolor.common.domain.entity

data class BadgeActionUiBlock(
    override val id: String,
    val title: String,
    val arrowColor: String,
    val action: UiBlockAction?,
) : UiBlock(id)
