/*
 * Pairs an optional badge with a group of list items to form one list element.
 */
package ru.belnolor.account_subscriptions.presentation.root.data

import androidx.compose.runtime.Immutable
import ru.belnolor.components.compose.stylized_badge.StylizedBadgeUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
data class ListItemsUiData(
    val badge: StylizedBadgeUiData?,
    val listItemGroupUiData: ListItemGroupUiData,
) : UiData {

    /**
     * The key is the toString text, so entries with equal contents get equal keys.
     */
    override val itemKey: String
        get() = toString()
}
