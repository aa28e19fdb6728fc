/*
 * Handles a tab bar tap by passing its action to the shared action processor. When the processor
 * does not handle the action, it falls back to deeplink navigation chosen by the action's key.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.util.domain.DispatchersProvider

internal class ClickTabBarItemEffect(
    private val deeplinkRouter: DeeplinkRouter,
    private val commonActionProcessor: CommonActionProcessor
) : MapEffect<MapIntent.View.HandleTabBarItemClick> {

    override fun apply(
        intent: MapIntent.View.HandleTabBarItemClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // openTabDeeplink is passed as the fallback and receives the action that the processor
        // could not handle.
        commonActionProcessor.dispatchAction(intent.action, onUnhandledAction = ::openTabDeeplink)
    }

    private fun openTabDeeplink(action: Any?) {
        // The action is reduced to a string key; for example, "subscription" opens the account
        // subscription deeplink, "actionLongRents" opens the main long-rents deeplink, and any
        // other key does nothing.
        when (commonActionProcessor.resolveActionKey(action)) {
            "actionLongRents" -> deeplinkRouter.navigate(DeliDeeplink.RentsLong.Main)
            "subscription" -> deeplinkRouter.navigate(DeliDeeplink.AccountSubscription)
            else -> Unit
        }
    }
}
