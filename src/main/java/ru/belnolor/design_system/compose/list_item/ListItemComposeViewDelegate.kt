/*
 * Renders one ListItemUiData as a Compose row inside a recycler adapter and turns every action
 * raised by that row into a ClickData for the owner. isForItem chooses which items this delegate
 * takes, BindContent draws the row, and each action the row reports goes through dispatchClick to
 * the clickAction given at construction.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * clickAction is the only way actions leave this delegate, and it always receives a ClickData,
 * never a bare UiAction.
 */
class ListItemComposeViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : ComposeAdapterDelegate<ListItemUiData>() {

    /**
     * Only a plain type check, so group items (ListItemGroupUiData, a separate UiData class) are
     * left to the group delegate.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is ListItemUiData

    @Composable
    override fun BindContent(data: ListItemUiData) {
        // The inset comes from the item data and is applied around the whole row, so
        // contentPadding = 16.dp gives 16 dp on the left and on the right; the trailing lambda
        // carries each row action.
        SingleListItemBlock(data = data, modifier = Modifier.padding(horizontal = data.contentPadding)) { action ->
            dispatchClick(action)
        }
    }

    /**
     * A Click action that already carries ClickData is passed on as is; any other action is wrapped
     * in a fresh ClickData.
     */
    private fun dispatchClick(action: UiAction) {
        clickAction((action as? CommonUiActions.Click)?.clickData ?: ClickData(payload = action))
    }
}
