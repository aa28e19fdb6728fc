/*
 * Binds list-item blocks inside a Compose-backed recycler adapter. isForItem claims only
 * ListItemsUiData entries, and BindContent renders each one through SubscriptionListItemsBlock.
 */
package ru.belnolor.account_subscriptions.ui.root.adapter.delegates.carousel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.account_subscriptions.presentation.root.data.ListItemsUiData
import ru.belnolor.account_subscriptions.ui.root.compose.list_items.SubscriptionListItemsBlock
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

internal class SubscriptionListItemsBlockComposeDelegate : ComposeAdapterDelegate<ListItemsUiData>() {

    /**
     * Only this type test decides whether this delegate handles an entry, so other UiData types go
     * to other delegates.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is ListItemsUiData

    @Composable
    override fun BindContent(data: ListItemsUiData) {
        // Horizontal insets of 20dp apply around the whole block, not to each item inside it.
        SubscriptionListItemsBlock(data, Modifier.padding(horizontal = 20.dp))
    }
}
