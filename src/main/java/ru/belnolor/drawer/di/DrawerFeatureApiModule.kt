/*
 * Builds a Koin module that registers the drawer interactors as singletons, so each lookup in one
 * Koin context returns the same instance.
 */
package ru.belnolor.drawer.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.drawer.domain.interactor.DrawerConfigInteractor
import ru.belnolor.drawer.domain.interactor.DrawerConfigObserver
import ru.belnolor.drawer.domain.interactor.DrawerConfigPublisher
import ru.belnolor.drawer.domain.interactor.UserTypeChangeRequester
import ru.belnolor.drawer.domain.interactor.UserTypeChangeRequesterImpl

object DrawerFeatureApiModule {

    fun createModule() = module {
        defineInteractors()
    }

    private fun Module.defineInteractors() {
        single<UserTypeChangeRequester> { UserTypeChangeRequesterImpl() }
        // This single DrawerConfigInteractor is also bound as DrawerConfigObserver and
        // DrawerConfigPublisher, so code injecting any of the three types receives the same
        // object.
        single<DrawerConfigInteractor> { DrawerConfigInteractor() } binds arrayOf(
            DrawerConfigObserver::class,
            DrawerConfigPublisher::class
        )
    }

}
