/*
 * Read side of the menu state; DI resolves it to the same holder as MenuStatePublisher.
 */
package ru.belnolor.menu_api.domain.state_holder

import ru.belnolor.menu_api.domain.entity.menu.MenuData

interface MenuStateObserver {

    fun get(): MenuData?
}
