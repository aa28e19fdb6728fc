package ru.belnolor.news.di.favorites

import androidx.fragment.app.Fragment

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.news.di.favorites.dependencies.NavigationDependencies
import ru.belnolor.news.di.favorites.dependencies.PresentationDependencies

object FavoritesFeatureModule {

    /**
     * The fragment is passed as a lambda. The router receives that lambda
     * rather than a Fragment captured when the module is created.
     */
    fun createModule(fragment: () -> Fragment) = module {
        declareDependencies(fragment)
    }

    private fun Module.declareDependencies(fragment: () -> Fragment) {
        with(PresentationDependencies) { defineViewModel() }
        with(NavigationDependencies) { defineRouter(fragment) }
    }
}
