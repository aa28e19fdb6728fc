/*
 * Builds a Koin module with one singleton that is bound to both DebugShaker and
 * DebugShakerPublisher, so both interfaces resolve to the same instance.
 */
package ru.belnolor.debug.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.debug.data.interactor.DebugShakerDebugImpl
import ru.belnolor.debug.data.interactor.DebugShakerProdImpl
import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher
import ru.belnolor.deli_shaker.DeliShaker
import ru.belnolor.network.interceptors.AppInfoProvider

object DebugFeatureApiModule {

    fun createModule(): Module = module(createdAtStart = false) {
        defineDebugShaker()
    }

    private fun Module.defineDebugShaker() = single {
        // The build type is checked once, when the singleton is first created: debug builds get
        // the shake-driven implementation with a fresh DeliShaker, and other builds get the no-op
        // one.
        if (get<AppInfoProvider>().isDebug()) {
            DebugShakerDebugImpl(
                context = get(),
                deliShaker = DeliShaker(),
                debugScreenFromShakeStarter = get(),
                appStateManager = get(),
            )
        } else {
            DebugShakerProdImpl()
        }
    } binds arrayOf(DebugShaker::class, DebugShakerPublisher::class)
}
