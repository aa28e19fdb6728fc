/*
 * Exposes AppState as a current snapshot and as a flow for observing changes.
 */
package ru.belnolor.belnolor_core.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.belnolor_core.domain.entity.AppState

/**
 * Отслеживает состояние приложения: foreground / background
 */
interface AppStateManager {
    val currentState: AppState
    val stateFlow: Flow<AppState>
}
