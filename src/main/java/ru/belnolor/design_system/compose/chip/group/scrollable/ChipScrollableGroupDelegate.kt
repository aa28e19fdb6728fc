/*
 * Connects a ChipsGroupComposeUiData list item to ChipScrollableGroup inside a Compose adapter.
 * isForItem selects this delegate for that data type. BindContent draws the chips with horizontal
 * padding only, and each chip action is wrapped in ClickData and sent to clickAction.
 */
package ru.belnolor.design_system.compose.chip.group.scrollable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Делегат для группы фильтров с возможностью скролла.
 */
class ChipScrollableGroupDelegate(
    private val clickAction: (ClickData) -> Unit,
) : ComposeAdapterDelegate<ChipsGroupComposeUiData>() {
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ChipsGroupComposeUiData
    }

    @Composable
    override fun BindContent(data: ChipsGroupComposeUiData) {
        // setCheckedScrollable keeps its default of false, so the checked chip is not scrolled
        // into view here.
        ChipScrollableGroup(
            items = data.items,
            paddingValues = PaddingValues(horizontal = data.horizontalPadding),
            onClick = ::dispatchClick,
        )
    }

    private fun dispatchClick(action: UiAction) {
        clickAction(ClickData(payload = action))
    }
}
