/*
 * Handles the intent that checks for an app update during the start-up blocker sequence. When the
 * interactor reports a recommended update and supplies dialog data, apply emits a ShowAlert
 * command. Its click callback either opens the download link or, on cancel, continues the
 * sequence; in every other case apply continues at once. Continuing means routeByFeatureToggle,
 * which publishes either the AppUpdates start step or the Updates map blocker, depending on the
 * NewMapStartScenario toggle.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.DispatchersProvider

/**
 * Эффект для проверки обновлений приложения и
 * перенаправления на соответсвующий экран/шаг.
 */
internal class CheckAppUpdatesEffect(
    private val checkUpdateAppInteractor: CheckUpdateAppInteractor,
    private val coordinator: Coordinator<CarsPath>,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckAppUpdates> {

    private fun routeByFeatureToggle() {
        // An enabled toggle leads to the AppUpdates start step, a disabled one to the Updates
        // blocker on the map.
        Feature.NewMapStartScenario
            .whenEnabled { showAppUpdatesDialog() }
            .whenDisabled { publishUpdatesStop() }
    }

    private fun showAppUpdatesDialog() {
        startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.AppUpdates)
    }

    private fun publishUpdatesStop() {
        carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Updates)
    }

    private fun handleDownloadClick(url: String, clickData: ClickData) {
        // The callback receives every click on the alert, so the accept check keeps the cancel
        // button from opening a link.
        clickData.dataId.runIfAccept {
            openUpdateLink(url)
        }
    }

    private fun openUpdateLink(url: String) {
        when {
            // A blank url falls back to the Store path, and that includes the empty string
            // produced when the dialog has no download info; for example, a url of only spaces
            // goes to Store.
            url.isNotBlank() -> coordinator.navigate(CarsPath.UrlBrowser(url))
            else -> coordinator.navigate(CarsPath.Store)
        }
    }

    private fun onUpdateDialogCancel(clickData: ClickData) = routeByFeatureToggle()

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckAppUpdates,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The update check runs synchronously here; nothing is launched in coroutineScope.
        if (checkUpdateAppInteractor.isRecommendedUpdate()) {
            // If no dialog data is returned, the start sequence continues through the toggle
            // route.
            checkUpdateAppInteractor.getUpdateAppDialog()?.let { dialog ->
                val url = dialog.appDownloadInfo?.url.orEmpty()
                // On accept only navigation happens, and this effect does not route the start
                // sequence any further; only cancel calls routeByFeatureToggle.
                commandsOut(
                    listOf(
                        CarsViewCommand.ShowAlert(
                            uiData = DialogData.dialogBlock(
                                text = dialog.text,
                                positiveAction = dialog.okButtonText,
                                negativeAction = dialog.skipButtonText
                            ),
                            clickAction = { clickData ->
                                handleDownloadClick(url, clickData)
                                clickData.dataId.runIfCancel { onUpdateDialogCancel(clickData) }
                            }
                        )
                    )
                )
            } ?: routeByFeatureToggle()
        } else {
            // With no recommended update, the sequence moves on without showing anything.
            routeByFeatureToggle()
        }
    }
}
