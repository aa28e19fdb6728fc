/*
 * Carries an FAQ section as a UI block, with a style variant, a title, entries and an optional
 * button; unlike the insurance blocks, it passes no id to UiBlock.
 */
package ru.belnolor.common.domain.entity.faq

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.sdui.faq.FaqItem

data class FaqUiBlock(
    val typeStyle: FaqTypeStyleBlock,
    val title: String,
    val items: List<FaqItem>,
    val button: ActionButtonUiBlock?,
) : UiBlock()
