package ru.belnolor.components.data.ui

import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The expanded insurance block; InsuranceExpandedWidget maps and shows the block itself.
 */
data class InsuranceExpandedUiData(
    val block: InsuranceExpandedUiBlock,
) : UiData {

    override val itemKey: String get() = block.id
}
