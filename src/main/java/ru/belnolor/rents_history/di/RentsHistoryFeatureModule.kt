/*
 * Assembles the rents-history screen's Koin module from its domain, presentation and navigation
 * definition groups, all added to one module. The parent and containerId lambdas are forwarded
 * unevaluated, so the activity and container id are read only when a definition that uses them is
 * resolved.
 */
package ru.belnolor.rents_history.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.rents_history.di.dependencies.history.DomainDependencies
import ru.belnolor.rents_history.di.dependencies.history.NavigationDependencies
import ru.belnolor.rents_history.di.dependencies.history.PresentationDependencies

object RentsHistoryFeatureModule {

    fun createModule(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
    ) = module {
        registerDefinitions(
            parent = parent,
            containerId = containerId,
            module = this
        )
    }

    private fun registerDefinitions(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
        module: Module,
    ) {
        DomainDependencies.registerDefinitions(module)
        // PresentationDependencies declares registerDefinitions as an extension on Module, which
        // is why it is called inside with().
        with(PresentationDependencies) { module.registerDefinitions() }
        NavigationDependencies.registerDefinitions(module, parent, containerId)
    }
}
