package ru.belnolor.debug.data.interactor

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher
import ru.belnolor.debug.navigation.DebugFeatureRouter
import ru.belnolor.deli_shaker.DeliShaker
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orTrue
import timber.log.Timber

/**
 * Runs the shake-to-open-debug detector only while the app is in the foreground and debug is
 * available.
 */
internal class DebugShakerDebugImpl : DebugShaker, DebugShakerPublisher {

    /**
     * All dependencies are lateinit, so they must be assigned before init or publishAvailability
     * is called.
     */
    private lateinit var context: Context
    private lateinit var shaker: DeliShaker
    private lateinit var router: DebugFeatureRouter
    private lateinit var appStateManager: AppStateManager
    private lateinit var scope: CoroutineScope
    private lateinit var stateCache: InMemoryCache<AppState?>
    private lateinit var availableCache: InMemoryCache<Boolean?>

    /**
     * With nothing cached, the state counts as Background and availability as true, so shaking
     * starts only after a Foreground state arrives.
     */
    private fun getState() = stateCache.get() ?: AppState.Background
    private fun isAvailable() = availableCache.get().orTrue()

    private fun handleChange(appState: AppState, available: Boolean) {
        // Skips repeat values so the shaker is not restarted or stopped again for an unchanged
        // state.
        if (appState == getState() && available == isAvailable()) return

        if (appState is AppState.Foreground && available) {
            shaker.start(context) { router.openDebugInNewTask() }
        } else {
            shaker.stop()
        }

        // Caches are updated only after the shaker call, so the next comparison sees what was
        // actually applied.
        stateCache.set(appState)
        availableCache.set(available)
    }

    private suspend fun collectStates() {
        appStateManager.getStateFlow()
            .collect { appState -> handleChange(appState, isAvailable()) }
    }

    override fun publishAvailability(available: Boolean) {
        handleChange(getState(), available)
    }

    override fun init() {
        // Starts collecting app states; errors from the collector are logged.
        scope.launchWithStrategy(
            child = { collectStates() },
            parent = { Timber.e(it) }
        )
    }
}
