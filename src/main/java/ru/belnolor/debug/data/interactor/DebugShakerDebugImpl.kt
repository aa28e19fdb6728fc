/*
 * Runs the debug shaker only while the app is in the foreground and availability is on. App state
 * changes come from AppStateManager's flow once init launches collection, and availability comes
 * through publishAvailability. Both paths go through handleChange, which compares against the last
 * cached pair and then starts or stops the shaker.
 */
package ru.belnolor.debug.data.interactor

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher
import ru.belnolor.debug.navigation.starter.DebugScreenFromShakeStarter
import ru.belnolor.deli_shaker.DeliShaker
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orTrue
import timber.log.Timber

internal class DebugShakerDebugImpl(
    private val context: Context,
    private val deliShaker: DeliShaker,
    private val debugScreenFromShakeStarter: DebugScreenFromShakeStarter,
    private val appStateManager: AppStateManager,
) : DebugShaker, DebugShakerPublisher {

    /**
     * SupervisorJob keeps the scope alive if a child coroutine fails, and the Main dispatcher runs
     * the state collection on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val stateCache = InMemoryCache<AppState?>()
    private val availableCache = InMemoryCache<Boolean?>()

    private fun getState() = stateCache.get() ?: AppState.Background
    private fun isAvailable() = availableCache.get().orTrue()

    private fun handleChange(appState: AppState, available: Boolean) {
        // Skips a pair that repeats the cached one. Before anything is cached, a Background state
        // with the default availability also counts as unchanged.
        if (appState == getState() && available == isAvailable()) return

        if (appState is AppState.Foreground && available) {
            deliShaker.startWithVibration(context) { debugScreenFromShakeStarter.startAsNewTask(context) }
        } else {
            deliShaker.stop()
        }

        // Cached only after acting, so the next call compares against what the shaker was last set
        // to.
        stateCache.set(appState)
        availableCache.set(available)
    }

    private suspend fun collectStates() {
        appStateManager.stateFlow
            .collect { appState -> handleChange(appState, isAvailable()) }
    }

    override fun publishAvailability(available: Boolean) {
        handleChange(getState(), available)
    }

    override fun init() {
        scope.launchWithStrategy(
            block = { collectStates() },
            onError = { Timber.e(it) }
        )
    }
}
