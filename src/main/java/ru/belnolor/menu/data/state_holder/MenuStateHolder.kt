package ru.belnolor.menu.data.state_holder

import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.menu_api.data.repo.MenuRepo
import ru.belnolor.menu_api.domain.entity.menu.MenuData
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher

internal class MenuStateHolder(
    private val repo: MenuRepo
) : MenuStatePublisher, MenuStateObserver {

    /**
     * Null until the first successful update; get() then gives null.
     */
    private val state = MutableStateFlow<MenuData?>(null)

    /**
     * If the repo throws, the previous state is kept.
     */
    override suspend fun publishState() {
        state.tryEmit(repo.getMenu())
    }

    /**
     * Null when called before any update has finished.
     */
    override fun get(): MenuData? {
        return state.value
    }

}
