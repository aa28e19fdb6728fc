/*
 * Watches action results from the details screen and opens the mos.ru sign-in overlay when an
 * action resolves to the URL_APP_MOS_RU key and carries a non-empty params string. The work
 * happens in apply. It narrows the observer's stream to DetailsActionResult.Action and unwraps
 * each action. It then checks the resolved key and pulls out the params, and hands a matching case
 * to the overlay coordinator. The collection runs as long as the given coroutine scope, and the
 * payload, command and intent callbacks are never used.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.JsonParameters
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.customers.navigation.CustomersStartParams
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Keeps no state of its own, so each emitted action is judged only through the three injected
 * collaborators.
 */
internal class ObserveMosRuAccountConfirmationEffect(
    private val overlayCoordinator: Coordinator<OverlayPath>,
    private val detailsActionObserver: DetailsActionObserver,
    private val commonActionProcessor: CommonActionProcessor,
) : MapEffect<MapIntent.ObserveAccountMosRuConfirmation> {

    /**
     * Returns as soon as the collector is launched. Calling it twice starts two collectors in the
     * scope, and each matching action would then navigate twice.
     */
    override fun apply(
        intent: MapIntent.ObserveAccountMosRuConfirmation,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Other kinds of DetailsActionResult are dropped before mapping, so only wrapped actions
        // reach the key check.
        detailsActionObserver.actions()
            .filterIsInstance<DetailsActionResult.Action>()
            .map { it.action }
            .onEach { action ->
                val medeliAppKey = commonActionProcessor.resolveActionKey(action)
                // the key matches an ActionId name ignoring underscores and case, or the raw key value
                val isUrlAppMosRu = ActionId.values().find { actionId ->
                    actionId.name.replace("_", "").equals(medeliAppKey?.replace("_", ""), ignoreCase = true)
                } == ActionId.URL_APP_MOS_RU || medeliAppKey == "urlAppMosRu"

                // Only the Ok variants of UiBlockAction and SduiAction supply params. For
                // SduiAction the string comes from a nullable wrapper, and any other action type
                // gives null.
                val mdvTrigger: String? = when (action) {
                    is UiBlockAction.Ok -> action.params
                    is SduiAction.Ok -> action.params?.value
                    else -> null
                }

                // Both parts are required: a matching key with null or empty params does nothing.
                // For example, an SduiAction.Ok with null params is skipped even when the key is
                // urlAppMosRu.
                if (isUrlAppMosRu && mdvTrigger != null && mdvTrigger.isNotEmpty()) {
                    // The params string is passed through unparsed as JsonParameters.
                    overlayCoordinator.navigate(
                        OverlayPath.SignInMosRu(
                            CustomersStartParams(
                                CustomersStartParams.Destination.SignInMosRu(
                                    JsonParameters(mdvTrigger),
                                ),
                            ),
                        ),
                    )
                }
            }.launchIn(coroutineScope)
    }
}
