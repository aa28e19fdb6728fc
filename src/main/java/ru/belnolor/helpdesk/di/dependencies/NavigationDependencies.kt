/*
 * Registers helpdesk navigation: a single HelpdeskRouter, and a coordinator added through the
 * shared CoordinatorDependencies under the HelpdeskPath qualifier. The activity and container id
 * arrive as lambdas and are read only when the router is first resolved. Since the router is a
 * single, it keeps the values returned at that moment.
 */
package ru.belnolor.helpdesk.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.navigation.HelpdeskRouter
import ru.belnolor.helpdesk.navigation.HelpdeskRouterImpl

internal object NavigationDependencies {

    fun Module.register(
        currentActivity: () -> FragmentActivity,
        containerId: () -> Int,
    ): KoinDefinition<Coordinator<*>> {
        single<HelpdeskRouter> { createRouter(currentActivity, containerId) }
        // The named<HelpdeskPath>() qualifier must match the one the view models use to fetch
        // their coordinator.
        return CoordinatorDependencies.registerDependencies(this, named<HelpdeskPath>())
    }

    private fun Scope.createRouter(
        currentActivity: () -> FragmentActivity,
        fragmentContainerId: () -> Int,
    ): HelpdeskRouter {
        // The picker and camera starters come from the graph and must be registered elsewhere.
        return HelpdeskRouterImpl(
            activity = currentActivity(),
            containerId = fragmentContainerId(),
            pickerStarter = get(),
            helpdeskCameraStarter = get(),
        )
    }
}
