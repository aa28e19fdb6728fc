/*
 * Turns the nullable menu DTO into MenuData: map sends each list through mapItems and each item
 * through mapItem, which puts defaults in place of missing ids, titles and actions.
 */
package ru.belnolor.menu.data.mapper

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.menu.data.dto.MenuResponseDto
import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.network.entity.toUrlString

internal class MenuDtoMapper(
    private val actionMapper: ActionDtoMapper
) {

    private fun mapItems(itemsDto: List<MenuResponseDto.Item>?): List<MenuData.Item> {
        // A null list becomes an empty list, so a missing section yields no items.
        return itemsDto?.map { mapItem(it) } ?: emptyList()
    }

    private fun mapItem(itemDto: MenuResponseDto.Item): MenuData.Item {
        val id = itemDto.id ?: ""

        return MenuData.Item(
            id = id,
            iconUrl = itemDto.iconUrl.toUrlString(),
            title = itemDto.title ?: "",
            action = actionMapper.toUiBlockAction(itemDto.action) ?: UiBlockAction.Ok(id)
        )
    }

    fun map(responseDto: MenuResponseDto): MenuData {
        return MenuData(
            drawerItems = mapItems(responseDto.drawerItems),
            barItems = mapItems(responseDto.barItems)
        )
    }

}
