/*
 * A block with a title, a sent flag and a serialized navigation payload.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.core.navigation.SerializedField

/**
 * Like CopyableUiBlock, it passes no id to UiBlock.
 */
data class ForgottenUiBlock(
    val title: String,
    val wasSent: Boolean,
    val navigationPayload: SerializedField,
) : UiBlock()
