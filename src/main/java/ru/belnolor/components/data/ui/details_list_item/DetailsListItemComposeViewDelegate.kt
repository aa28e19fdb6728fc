/*
 * Connects the details block to a Compose-based list adapter. It accepts
 * DetailsListItemBlockUiData items and draws each one through DetailsListItem with 20dp of
 * horizontal padding.
 */
package ru.belnolor.components.data.ui.details_list_item

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

class DetailsListItemComposeViewDelegate : ComposeAdapterDelegate<DetailsListItemBlockUiData>() {

    /**
     * Items are matched by type alone; neither the id nor the content affects the match.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is DetailsListItemBlockUiData

    @Composable
    override fun BindContent(data: DetailsListItemBlockUiData) {
        DetailsListItem(
            data = data,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
    }
}
