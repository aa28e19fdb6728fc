/*
 * Topic block pairing a description with a title that is also passed to UiBlock.
 */
package ru.belnolor.common.domain.entity

data class InfoTopicUiBlock(
    val title: String,
    val description: String,
) : UiBlock(title)
