/*
 * Holds the promo-plan sheet's screen state and its one-off commands, and turns domain results
 * into them through the mapper. State starts as Loading, and showLoading or a mapped plan from
 * showPlan replaces it whole. Errors never touch the state. Instead, mapError turns them into a
 * command, and close emits a command the same way.
 */
package ru.belnolor.account_subscriptions.presentation.info.activation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.account_subscriptions.presentation.info.activation.mapper.SubscriptionPromoPlanUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan

/**
 * UI handler for SubscriptionPromoPlan screen.
 */
class SubscriptionPromoPlanUiHandler(private val mapper: SubscriptionPromoPlanUiMapper) :
    UiHandler<SubscriptionPromoPlanUiData, SubscriptionPromoPlanCommands> {

    /**
     * Starts as Loading so the sheet has something to render before the first plan arrives.
     */
    private val mutableState = MutableStateFlow<SubscriptionPromoPlanUiData>(
        SubscriptionPromoPlanUiData.Loading,
    )
    override val uiState: StateFlow<SubscriptionPromoPlanUiData> = mutableState.asStateFlow()

    private val mutableEvents = createEventSharedFlow<SubscriptionPromoPlanCommands>()
    override val commands: SharedFlow<SubscriptionPromoPlanCommands> = mutableEvents.asSharedFlow()

    fun close() {
        mutableEvents.tryEmit(SubscriptionPromoPlanCommands.Close)
    }

    fun showPlan(plan: SubscriptionPromoPlan) {
        mutableState.update { mapper.mapToUiData(plan) }
    }

    fun showError(error: Throwable) {
        // Leaves uiState as it was, so after a failed load the sheet stays in Loading, and only
        // the emitted command reports the error.
        mutableEvents.tryEmit(mapper.mapError(error))
    }

    fun showLoading() {
        mutableState.update { SubscriptionPromoPlanUiData.Loading }
    }
}
