/*
 * Rating block: a title and an optional mark, where null maps to Mark.ZERO.
 */
package ru.belnolor.feedback_rate.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

data class RateUiBlock(
    val title: String,
    val markValue: Int? = null
) : UiBlock()
