package ru.belnolor.common.domain.entity.faq

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

/**
 * A null button means the block has no action button.
 */
data class FaqUiBlock(
    val typeStyle: FaqTypeStyleBlock,
    val title: String,
    val items: List<QuestionItem>,
    val button: ActionButtonUiBlock?,
) : UiBlock()
