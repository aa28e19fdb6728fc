/*
 * Handles the profile bonus click by navigating to the bonus screen with the user's referral code.
 * The code is read synchronously from the profile interactor at the moment of the click.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class OpenProfileBonusEffect(
    private val coordinator: Coordinator<CarsPath>,
    private val profileInteractor: GetProfileInteractor,
) : MapEffect<MapIntent.View.HandleProfileBonusClick> {
    override fun apply(
        intent: MapIntent.View.HandleProfileBonusClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // When getUserData returns null, the safe call yields null and the elvis substitutes an
        // empty string. Navigation to Bonus therefore still happens without user data.
        val referralCode = profileInteractor.getUserData()?.refCode ?: ""
        coordinator.navigate(CarsPath.Bonus(referralCode))
    }
}
