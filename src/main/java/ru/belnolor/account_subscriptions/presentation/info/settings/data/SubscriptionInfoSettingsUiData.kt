/*
 * Describes the three states of the subscription settings bottom sheet: loading, error, or content
 * that holds a header and groups of list items.
 */
package ru.belnolor.account_subscriptions.presentation.info.settings.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

@Immutable
sealed interface SubscriptionInfoSettingsUiData {

    data object Loading : SubscriptionInfoSettingsUiData

    data object Error : SubscriptionInfoSettingsUiData

    /**
     * Built by SubscriptionInfoSettingsUiMapper.map; Loading and Error carry no data.
     */
    data class Content(
        val headerData: BottomSheetHeaderData,
        val listUiBlocks: List<ListItemGroupUiData>
    ) : SubscriptionInfoSettingsUiData
}
