/*
 * Handles the intent that checks for an additional marketing hint during the start-up blocker
 * sequence. apply fetches the hint on the default dispatcher and opens the details screen with the
 * hint's JSON when data comes back. It then hands the sequence on through routeByFeatureToggle,
 * both on success and in the onError callback. Routing goes only through the coordinator and the
 * two publishers; no view payload, command or intent output is used.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.marketing_hint.domain.interactor.HintInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Эффект для проверки доп. подсказок и перенаправления на соответсвующий экран/шаг.
 */
internal class CheckAdditionalHintsEffect(
    private val coordinator: Coordinator<CarsPath>,
    private val hintInteractor: HintInteractor,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckAdditionalHints> {

    private fun routeByFeatureToggle() {
        // With NewMapStartScenario enabled, the next start step is the additional-hints dialog;
        // otherwise the Stop blocker is published to the map instead.
        Feature.NewMapStartScenario
            .whenEnabled { showAdditionalHintsDialog() }
            .whenDisabled { publishStop() }
    }

    private fun showAdditionalHintsDialog() {
        startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.AdditionalHintsDialog)
    }

    private fun publishStop() {
        carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Stop)
    }

    private fun navigateToDetails(details: String) {
        // The hint string is wrapped unchanged as a Json payload into the start parameters of the
        // Details path.
        val startParams = DetailsStartParams(DetailsStartParams.Payload.Json(details))
        coordinator.navigate(CarsPath.Details(startParams))
    }

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckAdditionalHints,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Work is started in the caller's scope through launchWithStrategy, so apply returns
        // before the hint arrives; fetchHint itself runs on the default dispatcher.
        launchWithStrategy(
            scope = coroutineScope,
            block = {
                val jsonSheet = withContext(dispatchersProvider.default) { hintInteractor.fetchHint() }
                if (jsonSheet is ModularSheetJson.Data) {
                    // Only ModularSheetJson.Data carries content, and any other result skips
                    // navigation. Navigation comes first and routing still follows it, so showing
                    // the hint and publishing the next start step are both triggered.
                    navigateToDetails(jsonSheet.jsonValue)
                }
                routeByFeatureToggle()
            },
            onError = {
                Timber.d(it)
                routeByFeatureToggle()
            }
        )
    }
}
