/*
 * Holds immutable data for one scrollable chip group as an adapter item. id also serves as
 * itemKey, and horizontalPadding defaults to zero, which leaves the row with no side inset.
 */
package ru.belnolor.design_system.compose.chip.group.scrollable

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Данные по группе фильтров с возможностью скролла, передаваемые в [ChipScrollableGroup].
 *
 */
@Immutable
data class ChipsGroupComposeUiData(
    val id: String,
    val items: List<ChipComposeUiData>,
    val horizontalPadding: Dp = 0.dp,
) : UiData {
    override val itemKey: String get() = id
}
