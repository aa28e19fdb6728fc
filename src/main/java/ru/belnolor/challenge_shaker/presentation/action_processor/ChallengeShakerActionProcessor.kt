/*
 * Handles shaker UI block clicks by first passing them to the common action processor. Anything it
 * returns through the unhandled-action callback is checked for an Ok action with id selectCar,
 * whose JSON params yield a car id that is published as a ShowCarInfo map action. The caller's
 * close callback then runs.
 */
package ru.belnolor.challenge_shaker.presentation.action_processor

import com.google.gson.Gson
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.challenge_shaker.data.dto.CarParams
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.util.android.utils.recycler.ClickData

class ChallengeShakerActionProcessor(
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val gson: Gson,
    private val commonActionProcessor: CommonActionProcessor
) {

    /**
     * Returns null when the JSON fails to parse or has no carId, so a malformed payload is dropped
     * instead of throwing.
     */
    private fun parseCarId(paramsJson: String): String? {
        return runCatching { gson.fromJson(paramsJson, CarParams::class.java) }
            .getOrNull()?.carId
    }

    private fun handleClick(data: ClickData, closeAction: () -> Unit) {
        commonActionProcessor.dispatchAction(
            actionData = data,
            onUnhandledAction = {
                if (it is UiBlockAction.Ok) {
                    // Only the selectCar id is acted on. Other Ok ids and non-Ok actions go
                    // straight to closeAction, and an empty car id publishes nothing.
                    when (it.actionId) {
                        "selectCar" -> parseCarId(paramsJson = it.params)
                            ?.takeIf(String::isNotEmpty)
                            ?.let {
                                carsMapActionsPublisher.publishAction(
                                    action = CarsMapAction.ShowCarInfo(
                                        carId = it
                                    )
                                )
                            }
                    }
                }

                closeAction()
            }
        )
    }

    fun onClick(data: ClickData, closeAction: () -> Unit) {
        handleClick(data = data, closeAction = closeAction)
    }

    private companion object
}
