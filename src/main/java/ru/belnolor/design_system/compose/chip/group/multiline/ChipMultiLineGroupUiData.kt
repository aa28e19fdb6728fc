/*
 * Holds one multiline chip group row for a recycler list.
 */
package ru.belnolor.design_system.compose.chip.group.multiline

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
data class ChipMultiLineGroupUiData(
    val id: String,
    val items: List<ChipComposeUiData>,
    val horizontalPadding: Dp,
) : UiData {
    /**
     * The id is returned as itemKey, so distinct rows need distinct ids.
     */
    override val itemKey get() = id
}
