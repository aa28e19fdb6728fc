/*
 * Registers one router singleton in the supplied Koin module under both the feature router and
 * router interfaces, so a lookup by either interface returns the same OfflineModeRouterImpl
 * instance.
 */
package ru.belnolor.offline_mode.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import ru.belnolor.offline_mode.navigation.OfflineModeFeatureRouter
import ru.belnolor.offline_mode.navigation.OfflineModeRouter
import ru.belnolor.offline_mode.navigation.OfflineModeRouterImpl

object NavigationDependencies {

    fun inject(module: Module) =
        with(module) {
            singleOf(::OfflineModeRouterImpl) binds
                arrayOf(OfflineModeFeatureRouter::class, OfflineModeRouter::class)
        }
}
