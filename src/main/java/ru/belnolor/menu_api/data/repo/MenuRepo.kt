package ru.belnolor.menu_api.data.repo

/**
 * Triggers loading of menu data; the result is not returned from this call.
 */
interface MenuRepo {

    suspend fun loadMenu()
}
