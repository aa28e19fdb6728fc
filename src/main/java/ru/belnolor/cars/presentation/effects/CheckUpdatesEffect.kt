/*
 * Decides whether an app update dialog stands in the way of the map. When an update is available
 * and a dialog description exists, an alert is sent to the view. Its positive action opens the
 * download URL or the store through the coordinator, and its negative action publishes the Updates
 * blocker. In every other case Updates is published straight away, which lets the blocker chain
 * move on.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.components.data.ifPositive
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.util.domain.DispatchersProvider

internal class CheckUpdatesEffect(
    private val checkUpdateAppInteractor: CheckUpdateAppInteractor,
    private val coordinator: Coordinator<CarsPath>,
    private val blockersPublisher: CarsMapBlockersPublisher
) : MapEffect<MapIntent.CheckUpdates> {

    override fun apply(
        intent: MapIntent.CheckUpdates,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        if (checkUpdateAppInteractor.isUpdateAvailable()) {
            // When an update is available but there is no dialog, Updates is published at once.
            checkUpdateAppInteractor.getUpdateDialog()?.apply {
                // Read once when the alert is built; a missing downloadInfo or url becomes an
                // empty string and later routes to the store.
                val urlToStore = downloadInfo?.url.orEmpty()

                commandsOut(
                    listOf(
                        CarsViewCommand.ShowAlert(
                            data = DialogData.create(
                                title = title,
                                message = message,
                                buttonText = buttonText
                            ),
                            onPositiveCallback = {
                                it.actionId.ifPositive {
                                    // A blank URL, such as one of only whitespace, counts as
                                    // missing, so navigation falls back to CarsPath.Store.
                                    if (urlToStore.isNotBlank()) {
                                        coordinator.navigateTo(CarsPath.Url(urlToStore))
                                    } else {
                                        coordinator.navigateTo(CarsPath.Store)
                                    }
                                }
                            },
                            onNegativeCallback = {
                                blockersPublisher.publish(CarsMapBlocker.Updates)
                            }
                        )
                    )
                )
            } ?: blockersPublisher.publish(CarsMapBlocker.Updates)
        } else {
            // With no update available, publishing Updates at once lets observers of the blocker
            // continue without any dialog.
            blockersPublisher.publish(CarsMapBlocker.Updates)
        }
    }
}
