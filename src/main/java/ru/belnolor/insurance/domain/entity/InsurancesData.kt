/*
 * Groups a header block, a list of UI blocks and an optional action button into one value.
 */
package ru.belnolor.insurance.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class InsurancesData(
    val headerUiBlock: HeaderUiBlock,
    val blocks: List<UiBlock>,
    val button: ActionButtonUiBlock?,
)
