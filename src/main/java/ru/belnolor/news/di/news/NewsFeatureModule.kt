/*
 * Builds the news feature's Koin module: a NewsViewModel factory, then the NewsRouter single and
 * the NewsPath coordinator single.
 */
package ru.belnolor.news.di.news

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.news.di.news.dependencies.NavigationDependencies
import ru.belnolor.news.di.news.dependencies.PresentationDependencies

object NewsFeatureModule {

    private fun Module.registerDependencies(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
    ) = with(PresentationDependencies) {
        defineViewModel()
        with(NavigationDependencies) { defineRouter(parent, containerId) }
    }

    /**
     * The activity and container id stay lambdas, so they are read only when NewsRouter is first
     * resolved, not when the module is built.
     */
    fun createModule(parent: () -> FragmentActivity, containerId: () -> Int): Module {
        return module {
            registerDependencies(parent, containerId)
        }
    }
}
