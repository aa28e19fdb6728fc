/*
 * Builds the Koin module for the packages feature. It registers domain, presentation and
 * navigation dependencies into a single module, and only the navigation part receives the host
 * activity and container id.
 */
package ru.belnolor.packages.di

import androidx.fragment.app.FragmentActivity

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.packages.di.dependencies.DomainDependencies
import ru.belnolor.packages.di.dependencies.NavigationDependencies
import ru.belnolor.packages.di.dependencies.PresentationDependencies

object PackagesFeatureModule {

    /**
     * The activity and the container id are passed as lambdas, so they are read when navigation
     * objects are created, not when the module is built.
     */
    fun getModule(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
    ) =
        module {
            registerDependencies(activity, containerId, this)
        }

    private fun registerDependencies(activity: () -> FragmentActivity, containerId: () -> Int, module: Module) {
        // All three register into the same module instance, so definitions from any group can
        // resolve types declared by the others.
        DomainDependencies.register(module)
        PresentationDependencies.register(module)
        NavigationDependencies.register(module, activity, containerId)
    }
}
