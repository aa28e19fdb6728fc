/*
 * Groups the header, content list and action buttons that the sheet renders for unpaid debts.
 */
package ru.belnolor.debt.presentation.unpaid.data

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.util.android.utils.recycler.UiData

internal data class TitledDetailsDebtsUnpaid(
    val headerBlock: HeaderUiBlock,
    val contentBlocks: List<UiData>,
    val actionsBlocks: List<UiData>
)
