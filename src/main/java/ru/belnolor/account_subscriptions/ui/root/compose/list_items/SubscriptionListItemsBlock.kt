/*
 * Renders a group of list items and, when the data carries a badge, overlays a StylizedBadge on
 * the same Box. The Box stacks its children at the top-start corner, and the list is drawn first,
 * so the badge is drawn above it.
 */
package ru.belnolor.account_subscriptions.ui.root.compose.list_items

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.root.data.ListItemsUiData
import ru.belnolor.components.compose.stylized_badge.StylizedBadge
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose

@Composable
fun SubscriptionListItemsBlock(
    data: ListItemsUiData,
    modifier: Modifier = Modifier
) {
    val badge = data.badge

    Box(
        modifier = modifier,
    ) {
        ListItemBlockCompose(
            items = data.listItemGroupUiData.items,
            modifier = badge?.let {
                Modifier.padding(top = 37.dp)
            } ?: Modifier
        )

        // The badge is drawn only when it is non-null, with 12dp padding on every side.
        if (badge != null) {
            StylizedBadge(
                data = badge,
                modifier = Modifier.padding(12.dp)
            )
        }
    }
}
