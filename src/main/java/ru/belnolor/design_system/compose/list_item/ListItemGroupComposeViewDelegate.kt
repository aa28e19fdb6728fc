/*
 * Renders a ListItemGroupUiData, which holds several rows, as a single adapter item, with one
 * shared horizontal inset around all of them. BindContent wraps ListItemBlockCompose in a padded
 * Box, and every action from any row in the block reaches the constructor's clickAction through
 * dispatchClick. Actions are mapped to ClickData the same way as in the single-row delegate.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ListItemGroupComposeViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : ComposeAdapterDelegate<ListItemGroupUiData>() {

    /**
     * Accepts only group data; single ListItemUiData items fail this check.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is ListItemGroupUiData

    @Composable
    override fun BindContent(data: ListItemGroupUiData) {
        // The padding is on the Box, not on each row, so the inset applies once to the block's
        // outer edges.
        Box(
            modifier = Modifier
                .padding(horizontal = data.contentPadding)
        ) {
            ListItemBlockCompose(
                items = data.items,
                onAction = { action: UiAction ->
                    dispatchClick(action = action)
                }
            )
        }
    }

    private fun dispatchClick(action: UiAction) {
        // A Click keeps the ClickData it already carries; any other UiAction becomes the payload
        // of a new ClickData, so the receiver can check the payload's type.
        val clickData = (action as? CommonUiActions.Click)?.clickData
            ?: ClickData(payload = action)

        // Called once for each action the block reports.
        clickAction(clickData)
    }
}
