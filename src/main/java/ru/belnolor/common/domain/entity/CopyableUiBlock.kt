/*
 * A block holding a copyable value, with a title and subtitle.
 */
package ru.belnolor.common.domain.entity

/**
 * It passes no id to UiBlock.
 */
data class CopyableUiBlock(
    val title: String,
    val subtitle: String,
    val value: String,
) : UiBlock()
