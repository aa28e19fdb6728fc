/*
 * Hosts the car details screen by building a view model from the route's screen data and drawing
 * its state through CarDetailsLayout. One-shot commands from the view model become screen actions
 * for the caller, except bottom sheet commands, which go into local state that the layout reads
 * and clears. Each time the route's date-time period changes, it is passed back to the view model.
 */
package ru.belnolor.rents_long.ui.car_details

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.rents_long.navigation.RentsLongNavPath
import ru.belnolor.rents_long.presentation.car_details.CarDetailsCommands
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenAction
import ru.belnolor.rents_long.presentation.car_details.CarDetailsViewModel
import ru.belnolor.rents_long.ui.car_details.layouts.CarDetailsLayout

/**
 * The default model argument gets the view model from Koin with car.screenData as its parameter,
 * so the same route data feeds both the view model and the period effect below.
 */
@Composable
fun CarDetailsScreen(
    car: RentsLongNavPath.Car,
    onAction: (CarDetailsScreenAction) -> Unit,
    model: CarDetailsViewModel = koinViewModel { parametersOf(car.screenData) }
) {

    val uiData by model.stateFlow.collectAsStateWithLifecycle()

    // Holds the bottom sheet the view model last asked for, and null means no sheet. Because it
    // uses plain remember, it is not saved across configuration changes.
    val state = remember { mutableStateOf<CarDetailsCommands.ShowBottomSheet?>(null) }
    ViewCommandsEffect(model.commandFlow) {

        when (it) {
            is CarDetailsCommands.Close -> {
                onAction(CarDetailsScreenAction.Back)
            }

            is CarDetailsCommands.ShowBottomSheet -> {
                state.value = it
            }

            is CarDetailsCommands.OpenCalendar -> {
                // Copies the command's payload field by field into the action's own Payload type,
                // and a null payload stays null.
                val action = CarDetailsScreenAction.OpenCalendar(
                    calendarInfo = it.calendarInfo,
                    dateTimePeriod = it.dateTimePeriod,
                    payload = it.payload?.let { listSite ->
                        CarDetailsScreenAction.OpenCalendar.Payload(
                            regionId = listSite.regionId,
                            carName = listSite.carName,
                            carImageUrl = listSite.carImageUrl,
                            carConfigurationId = listSite.carConfigurationId
                        )
                    }
                )
                onAction(action)
            }

            is CarDetailsCommands.OpenImage -> {
                onAction(
                    CarDetailsScreenAction.OpenImage(
                        imagesUrls = it.imagesUrls,
                        selectedImageUrl = it.selectedImageUrl
                    )
                )
            }

            is CarDetailsCommands.OpenTariffs -> {
                onAction(
                    CarDetailsScreenAction.OpenTariffs(
                        regionId = it.regionId,
                        carName = it.carName,
                        carImageUrl = it.carImageUrl,
                        carConfigurationId = it.carConfigurationId,
                        dateTimePeriod = it.dateTimePeriod
                    )
                )
            }
        }
    }

    val period = car.screenData.dateTimePeriod

    // Runs on first composition and again whenever the route's period changes, so the view model
    // gets the first period as well as later ones.
    LaunchedEffect(period) {
        model.onPeriodChanged(period)
    }

    CarDetailsLayout(
        data = uiData,
        state = state,
        onAction = model::onAction
    )

    // System back goes straight to the caller as Back, the same action that a Close command
    // produces.
    BackHandler(enabled = true) {
        onAction(CarDetailsScreenAction.Back)
    }

}
