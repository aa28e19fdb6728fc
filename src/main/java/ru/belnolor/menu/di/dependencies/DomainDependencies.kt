/*
 * Adds the menu layer's definitions to a Koin module supplied by the caller. The Retrofit API and
 * the state holder are shared singles, while the repo and the mapper are factories that are built
 * anew on each request.
 */
package ru.belnolor.menu.di.dependencies

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import retrofit2.Retrofit
import ru.belnolor.menu.data.api.MenuApi
import ru.belnolor.menu.data.mapper.MenuDtoMapper
import ru.belnolor.menu.data.repo.MenuRepoImpl
import ru.belnolor.menu.data.state_holder.MenuStateHolder
import ru.belnolor.menu_api.data.repo.MenuRepo
import ru.belnolor.menu_api.domain.state_holder.MenuStateObserver
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher

internal object DomainDependencies {

    fun defineMenuDependencies(module: Module) = with(module) {
        single<MenuApi> { createMenuApi() }
        factory<MenuRepo> { createMenuRepo() }
        factory<MenuDtoMapper> { createMenuDtoMapper() }
        // binds makes MenuStatePublisher and MenuStateObserver resolve to this same instance, so
        // both interfaces share one holder's state.
        single<MenuStateHolder> { createMenuStateHolder() } binds arrayOf(
            MenuStatePublisher::class,
            MenuStateObserver::class
        )
    }

    /**
     * Needs a Retrofit instance registered elsewhere in Koin.
     */
    private fun Scope.createMenuApi() = get<Retrofit>().create(MenuApi::class.java)

    private fun Scope.createMenuRepo() = MenuRepoImpl(
        api = get(),
        mapper = get()
    )

    private fun Scope.createMenuDtoMapper() = MenuDtoMapper(actionMapper = get())

    private fun Scope.createMenuStateHolder() = MenuStateHolder(repo = get())
}
