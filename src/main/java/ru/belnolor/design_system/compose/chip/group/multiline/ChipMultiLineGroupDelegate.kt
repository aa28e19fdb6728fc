/*
 * Adapts ChipMultiLineGroupUiData into a Compose-rendered recycler item and forwards chip clicks
 * to the host as ClickData.
 */
package ru.belnolor.design_system.compose.chip.group.multiline

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ChipMultiLineGroupDelegate(
    private val clickAction: (ClickData) -> Unit
) : ComposeAdapterDelegate<ChipMultiLineGroupUiData>() {

    /**
     * This delegate claims only ChipMultiLineGroupUiData items, which is the type that BindContent
     * receives.
     */
    override fun isForItem(uiData: UiData) = uiData is ChipMultiLineGroupUiData

    @Composable
    override fun BindContent(data: ChipMultiLineGroupUiData) {
        // A chip's UiAction becomes the ClickData payload, and horizontalPadding wraps the whole
        // group.
        ChipMultiLineGroup(
            items = data.items,
            modifier = Modifier.padding(horizontal = data.horizontalPadding),
            clickAction = { clickAction(ClickData(payload = it)) }
        )
    }
}
