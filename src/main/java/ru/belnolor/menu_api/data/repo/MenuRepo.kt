package ru.belnolor.menu_api.data.repo

import ru.belnolor.menu_api.domain.entity.menu.MenuData

/**
 * Loads the menu data from the server.
 */
interface MenuRepo {

    suspend fun getMenu(): MenuData
}
