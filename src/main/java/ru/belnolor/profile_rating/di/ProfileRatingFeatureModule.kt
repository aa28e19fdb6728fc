/*
 * Assembles one lazily created Koin module for the rating screens by letting the domain,
 * presentation and navigation registrars each add their definitions to it.
 */
package ru.belnolor.profile_rating.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.profile_rating.di.dependencies.DomainDependencies
import ru.belnolor.profile_rating.di.dependencies.NavigationDependencies
import ru.belnolor.profile_rating.di.dependencies.PresentationDependencies

public object ProfileRatingFeatureModule {

    public fun createModule(
        host: () -> FragmentHost,
        parent: () -> FragmentActivity,
    ): Module = module(createdAtStart = false) {
        registerDependencies(
            host = host,
            parent = parent,
            module = this
        )
    }

    private fun registerDependencies(
        host: () -> FragmentHost,
        parent: () -> FragmentActivity,
        module: Module,
    ) {
        DomainDependencies.registerDependencies(module = module)
        PresentationDependencies.registerPresentation(module = module)
        // host and parent are passed on as lambdas and are not called here, so building the module
        // does not need the FragmentHost or the activity to exist yet.
        NavigationDependencies.registerNavigation(
            module = module,
            host = host,
            activity = parent,
        )
    }

}
