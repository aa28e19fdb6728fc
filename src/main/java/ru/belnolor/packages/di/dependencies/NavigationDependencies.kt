/*
 * Binds the packages router and its coordinator into a caller-supplied module, tied to a host
 * activity and container.
 */
package ru.belnolor.packages.di.dependencies

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.packages.navigation.PackagesRouter
import ru.belnolor.packages.navigation.PackagesRouterImpl

internal object NavigationDependencies {
    fun register(
        module: Module,
        activity: () -> FragmentActivity,
        @IdRes containerId: () -> Int
    ) = with(module) {
        // The lambdas run only on first resolution, then the router keeps that activity and
        // container id.
        single<PackagesRouter> { PackagesRouterImpl(activity(), containerId(), get()) }
        CoordinatorDependencies.registerDependencies(this, qualifier<PackagesPath>())
    }
}
