/*
 * Groups the header, content items and action items that PayPartsUiDataMapper builds for the
 * part-payment details.
 */
package ru.belnolor.debt.presentation.parts.data

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.util.android.utils.recycler.UiData

data class TitledDetailsPayParts(
    val headerBlock: HeaderUiBlock,
    val contentBlocks: List<UiData>,
    val actionsBlocks: List<UiData>,
)
