/*
 * Derives foreground or background state from the set of started activities that ActivityManager
 * reports. The state is exposed both as a current value and as a read-only flow, and it starts as
 * Foreground until the first callback arrives.
 */
package ru.belnolor.app.providers

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.util.android.domain.ActivityManager

@StabilityInferred(parameters = 0)
class AppStateManagerImpl(
    activityManager: ActivityManager,
) : AppStateManager {
    private val mutableStateFlow = MutableStateFlow<AppState>(AppState.Foreground)
    private val readOnlyState = mutableStateFlow.asStateFlow()

    init {
        activityManager.setStartedListener(::onActivityStateChanged)
    }

    override val currentState: AppState
        get() = mutableStateFlow.value

    override val stateFlow: Flow<AppState>
        get() = readOnlyState

    /**
     * An empty set, for example after the last activity stops, means Background, while one or more
     * activities means Foreground. StateFlow drops equal values, so repeated Foreground reports
     * emit nothing.
     */
    private fun onActivityStateChanged(activities: Set<*>) {
        val newState = when {
            activities.isEmpty() -> AppState.Background
            else -> AppState.Foreground
        }
        mutableStateFlow.value = newState
    }
}
