/*
 * Builds the Koin module for the helpdesk feature by registering domain, presentation and
 * navigation dependencies into one module. Only the navigation dependencies receive the host
 * activity and container id. These are passed as functions rather than values, so they are not
 * evaluated when the module is created.
 */
package ru.belnolor.helpdesk.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.helpdesk.di.dependencies.DomainDependencies
import ru.belnolor.helpdesk.di.dependencies.NavigationDependencies
import ru.belnolor.helpdesk.di.dependencies.PresentationDependencies

object HelpdeskFeatureModule {

    fun createModule(
        getActivity: () -> FragmentActivity,
        getContainerId: () -> Int
    ): Module {
        return module(createdAtStart = false) {
            registerDependencies(
                getActivity = getActivity,
                getContainerId = getContainerId,
                module = this,
            )
        }
    }

    private fun registerDependencies(
        getActivity: () -> FragmentActivity,
        getContainerId: () -> Int,
        module: Module,
    ) {
        with(DomainDependencies) { module.register() }
        with(PresentationDependencies) { module.register() }
        // The activity and container-id suppliers are forwarded unchanged as currentActivity and
        // containerId.
        with(NavigationDependencies) {
            module.register(
                currentActivity = getActivity,
                containerId = getContainerId
            )
        }
    }

}
