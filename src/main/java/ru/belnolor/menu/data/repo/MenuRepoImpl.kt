/*
 * Loads the menu from the API and maps it to MenuData in one suspending call; any exception from
 * the request or mapping reaches the caller.
 */
package ru.belnolor.menu.data.repo

import ru.belnolor.menu.data.api.MenuApi
import ru.belnolor.menu.data.mapper.MenuDtoMapper
import ru.belnolor.menu_api.data.repo.MenuRepo
import ru.belnolor.menu_api.domain.entity.menu.MenuData

internal class MenuRepoImpl(
    private val api: MenuApi,
    private val mapper: MenuDtoMapper
) : MenuRepo {

    override suspend fun getMenu(): MenuData {
        return mapper.map(api.getMenu())
    }

}
