/*
 * Turns domain subscription settings into the sheet's Content state. The header goes through the
 * header mapper, and each group's items go through the list item mapper, with an item's optional
 * action wrapped as a tap. mapError is separate and returns a titled error from the error mapper.
 * The mapper keeps no state of its own, so calls need no order.
 */
package ru.belnolor.account_subscriptions.presentation.info.settings.mapper

import ru.belnolor.account_subscriptions.presentation.info.settings.data.SubscriptionInfoSettingsUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.sdui.action.SduiListItemAction
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.loyalty.domain.entity.InfoListItem
import ru.belnolor.loyalty.domain.entity.InfoListItemGroup
import ru.belnolor.loyalty.domain.entity.SubscriptionSettingsData

class SubscriptionInfoSettingsUiMapper(
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
    private val listItemMapper: ListItemUiMapper,
    private val errorMapper: ErrorUiMapper
){

    private fun mapGroups(groups: List<InfoListItemGroup>): List<ListItemGroupUiData> {
        // The group id is the string form of its item list, so two groups whose item lists print
        // the same get the same id.
        return groups.map { infoListItemGroup ->
            ListItemGroupUiData(
                items = infoListItemGroup.items.map { infoListItem ->
                    mapItem(infoListItem)
                },
                id = infoListItemGroup.items.toString()
            )
        }
    }

    private fun mapItem(item: InfoListItem): ListItemUiData {
        // An item with no action gets a null action; otherwise its action is wrapped in a Tap.
        val action = item.action?.let { SduiListItemAction.Tap(action = it) }
        return listItemMapper.mapListItem(
            ui = item.item,
            action = action
        )
    }

    fun map(data: SubscriptionSettingsData): SubscriptionInfoSettingsUiData.Content {
        return SubscriptionInfoSettingsUiData.Content(
            headerData = bottomSheetHeaderMapper.mapSheetHeader(data.header),
            listUiBlocks = mapGroups(data.blocks)
        )
    }

    fun mapError(): UiError {
        return errorMapper.toTitledErrorUi()
    }
}
