/*
 * Builds the Koin module for the logout screen by registering the logout router and then the
 * logout view model through the NavigationDependencies and PresentationDependencies helpers.
 */
package ru.belnolor.logout.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.logout.di.dependencies.NavigationDependencies
import ru.belnolor.logout.di.dependencies.PresentationDependencies

/**
 * Включает зависимости экрана для выхода из приложения
 */
object LogoutFeatureModule {

    fun createModule() = module {
        configure(this)
    }

    /** Внутренняя логика внесения зависимостей */

    private fun configure(module: Module) = with(module) {
        NavigationDependencies.registerLogoutRouter(this)
        PresentationDependencies.registerLogoutViewModel(this)
    }
}
