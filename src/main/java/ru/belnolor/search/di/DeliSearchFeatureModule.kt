/*
 * Combines the domain, presentation and navigation registrations into one Koin module, applied in
 * that order.
 */
package ru.belnolor.search.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.search.di.dependencies.DomainDependencies
import ru.belnolor.search.di.dependencies.NavigationDependencies
import ru.belnolor.search.di.dependencies.PresentationDependencies

object DeliSearchFeatureModule {

    fun create(parent: () -> Fragment, containerId: () -> Int): Module = module {

        with(DomainDependencies) { register() }

        with(PresentationDependencies) { register() }

        // The parent fragment and container id arrive as lambdas and are passed on here without
        // being invoked.
        with(NavigationDependencies) { registerRouter(parent, containerId) }
    }
}
