/*
 * Holds one promo UI block: an id passed to UiBlock, plus image URL, text, code and background.
 */
package ru.belnolor.challenge_shaker.domain.entity.blocks

import ru.belnolor.common.domain.entity.Background
import ru.belnolor.common.domain.entity.UiBlock

data class PromoUiBlock(
    override val id: String,
    val imageUrl: String,
    val text: String,
    val code: String,
    val background: Background
) : UiBlock(id)
