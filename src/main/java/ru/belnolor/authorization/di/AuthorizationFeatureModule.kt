/*
 * Assembles the authorization feature's Koin module by passing one module instance to the domain,
 * presentation and navigation registrars in turn. The activity and container ID arrive as lambdas
 * and are passed on unevaluated, so they are read only when navigation definitions resolve.
 */
package ru.belnolor.authorization.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.authorization.di.dependencies.DomainDependencies
import ru.belnolor.authorization.di.dependencies.NavigationDependencies
import ru.belnolor.authorization.di.dependencies.PresentationDependencies

object AuthorizationFeatureModule {

    /**
     * Uses createdAtStart false, so the module's singles are built on first lookup rather than
     * when Koin loads the module.
     */
    fun createModule(
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): Module {
        return module(createdAtStart = false) {
            registerFeature(
                activity = activity,
                containerId = containerId,
                module = this
            )
        }
    }

    private fun registerFeature(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
        module: Module
    ) {
        DomainDependencies.registerDomainDefinitions(module)
        PresentationDependencies.registerFactories(module)
        NavigationDependencies.registerNavigationDefinitions(
            module = module,
            activity = activity,
            containerId = containerId
        )
    }
}
