package ru.belnolor.components.data.ui

import ru.belnolor.common.domain.entity.ChipsGroupUiBlock
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A row or column of chips (BadgesAdapter items), padded horizontally by horizontalPadding pixels.
 */
data class BadgesBlockUiData(
    val id: String,
    val badges: List<UiData>,
    val alignment: ChipsGroupUiBlock.Alignment,
    val horizontalPadding: Int,
) : UiData {

    override val itemKey: String get() = id
}
