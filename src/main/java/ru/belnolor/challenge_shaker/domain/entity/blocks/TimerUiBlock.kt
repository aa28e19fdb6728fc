/*
 * Holds one timer UI block: discount, disclaimer, a Date deadline with its description, image,
 * background and code, keyed by the UiBlock id.
 */
package ru.belnolor.challenge_shaker.domain.entity.blocks

import java.util.Date
import ru.belnolor.common.domain.entity.Background
import ru.belnolor.common.domain.entity.UiBlock

data class TimerUiBlock(
    override val id: String,
    val disclaimer: String,
    val discount: String,
    val deadline: Date,
    val deadlineDescription: String,
    val imageUrl: String,
    val background: Background,
    val code: String
) : UiBlock(id)
