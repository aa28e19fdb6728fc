/*
 * Runs the MaaS screen. On init it loads data for the start vehicle number and keeps it in the
 * payload, and the view state moves from Loading to Loaded or LoadFailed. A booking click needs
 * fine location permission: without it, a one-shot command asks for it; with it and with loaded
 * data, it goes to booking confirmation. If loading fails with VehicleGoalRequiredException, it
 * opens rating info and then exits. Any other failure shows a sheet error dialog, and cancelling
 * that dialog exits. All navigation is sent to the coordinator as MaasPath values.
 */
package ru.belnolor.maas.presentation

import android.Manifest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.car.domain.exceptions.VehicleGoalRequiredException
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.maas.R
import ru.belnolor.maas.domain.MaasData
import ru.belnolor.maas.domain.MaasInteractor
import ru.belnolor.maas.domain.analytics.MaasEvents
import ru.belnolor.maas.navigation.MaasPath
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.maas.presentation.data.MaasViewCommand
import ru.belnolor.maas.presentation.data.MaasViewPayload
import ru.belnolor.maas.presentation.data.MaasViewState
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

internal class MaasViewModel(
    private val startParams: MaasStartParams,
    private val interactor: MaasInteractor,
    private val errorMapper: ErrorUiMapper,
    private val analytics: Analytics,
    private val maasEvents: MaasEvents,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<MaasPath>,
    private val permissionsChecker: PermissionsChecker,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the last loaded MaasData. It stays null until loading succeeds, and onBookingClicked
     * reads it.
     */
    private val viewPayload: ViewPayload<MaasViewPayload> = createViewPayload(MaasViewPayload(null))

    val viewState: MutableLiveData<MaasViewState> = createMutableLiveData(MaasViewState.Loading)
    /**
     * One-time events for the view: asking for location permission and showing the error dialog.
     */
    val commands: SingleLiveEvent<MaasViewCommand> = createSingleLiveEvent()

    override fun onInit() {
        super.onInit()
        // Loading only starts here, so the screen event is tracked without waiting for the result.
        loadData()
        analytics.track(maasEvents.bookingScreenEvent())
    }

    fun onBackClicked() {
        navigateToExit()
    }

    fun onBookingClicked() {
        // Navigation happens only when the permission is already granted. Otherwise the permission
        // command has been sent, and the user has to tap again.
        if (checkLocationPermission().not()) {
            with(viewPayload.value) {
                // While data is still loading, or after loading failed, the click does nothing.
                val data = currentData ?: return
                // Booking starts with no insurance selected and is marked as coming from Maas.
                val params = BookingConfirmationStartParams(
                    tariffId = data.tariffId,
                    confirmation = data.confirmation,
                    carId = data.carId,
                    selectedInsurancesIds = emptyList(),
                    source = BookingConfirmationSource.Maas,
                )
                coordinator.navigate(MaasPath.Booking(params))
            }
        }
    }

    // Returns true when the location permission still has to be requested
    private fun checkLocationPermission(): Boolean {
        return permissionsChecker.arePermissionsGranted(
            Manifest.permission.ACCESS_FINE_LOCATION
        ).not().also { needRequest ->
            if (needRequest) commands.value = MaasViewCommand.GeoPermissionRequired
        }
    }

    private fun loadData() {
        viewModelScope.launchWithStrategy(
            {
                // The interactor call runs on the provided default dispatcher. The payload and
                // state updates after it run back in the launching context.
                val data = withContext(dispatchersProvider.default) {
                    interactor.loadMaasData(startParams.vehicleNumber)
                }

                viewPayload.update { copy(currentData = data) }

                // loaded ignores its receiver. The safe call only skips the update if the LiveData
                // holds null.
                viewState.value = viewState.value?.loaded(data)
            },
            { error ->
                viewState.value = viewState.value?.loadFailed()
                // A missing vehicle goal is not shown as an error. The user is sent to rating info
                // for that goal, with the car's title, registration number and image.
                if (error is VehicleGoalRequiredException) {
                    val params = RatingInfoStartParams(
                        goalNavigationPayload = error.goal.navigationPayload,
                        targetVehicle = RatingGoalTargetVehicle(
                            marketName = error.carBasic.title,
                            regNumber = error.carBasic.vehicleNumber,
                            pictureUrl = error.carBasic.image,
                        )
                    )
                    coordinator.navigate(MaasPath.RatingInfo(params))
                    // Rating info is started first, using the host fragment's context, and only
                    // then is the host finished by the exit path.
                    navigateToExit()
                } else {
                    // The dialog is built as non-retryable, so leaving is the only way out: cancel
                    // acts like the back button.
                    val dialogUi = errorMapper.toUiError(error, retryable = false, cancellable = false, forStyle = DialogStyle.Sheet)
                    commands.value = MaasViewCommand.ShowError(dialogUi) { action ->
                        action.runIfCancel(::onBackClicked)
                    }
                }
            }
        )
    }

    private fun navigateToExit() {
        coordinator.navigate(MaasPath.Exit)
    }

    /**
     * Every text from the data is converted from HTML. The back button text comes from resources
     * instead.
     */
    private fun MaasViewState.loaded(data: MaasData) = MaasViewState.Loaded(
        headerText = data.headerText.fromHtmlString(),
        vehicleNumber = data.vehicleNumber.fromHtmlString(),
        fuelPercent = data.fuelPercent.fromHtmlString(),
        tariffInfo = data.tariffInfo.fromHtmlString(),
        bookBtnText = data.reserveButtonText.fromHtmlString(),
        backBtnText = resourceManager.getString(R.string.a)
    )

    /**
     * Failure keeps no data. The error itself is handled in loadData's error branch.
     */
    private fun MaasViewState.loadFailed() = MaasViewState.LoadFailed
}
