/*
 * Builds a Koin module for the drawer by passing it to the presentation and navigation dependency
 * registrations in turn.
 */
package ru.belnolor.drawer.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.drawer.di.dependencies.NavigationDependencies
import ru.belnolor.drawer.di.dependencies.PresentationDependencies

object DrawerFeatureModule {

    /**
     * The activity is taken as a lambda and is passed on without being invoked here.
     */
    fun createModule(activity: () -> FragmentActivity) = module {
        registerDependencies(activity)
    }

    private fun Module.registerDependencies(activity: () -> FragmentActivity) {
        PresentationDependencies.registerDefinitions(this)
        NavigationDependencies.registerDrawerRouter(this, activity)
    }

}
