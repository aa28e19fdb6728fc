/*
 * Drives a car information bottom sheet: it loads the car, then its tariffs, and turns user
 * actions into map updates, analytics and navigation. All loaded data and flags live in the
 * private viewPayload, and publishViewState rebuilds the public viewState from it through
 * uiDataMapper after each change. Sheet drags take a lighter path, publishSheetOffset, which
 * rebuilds only the tariff preview and the scroll offset. Clicks, toast actions and replayed
 * clicks all pass through processAction: commonActionProcessor handles what it can, and the rest
 * is routed to the private handlers that navigate through the coordinator. onInit subscribes to
 * the shared observers and starts reloadCarInfo, which must finish loading the car before tariffs
 * are requested, because carIdentifier for a number-based id comes from the loaded car.
 */
package ru.belnolor.car.presentation.info

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.repo.CarInfoRepo
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.car.domain.entity.CarTariffs
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.exceptions.VehicleGoalRequiredException
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver
import ru.belnolor.car.navigation.info.CarInfoPath
import ru.belnolor.car.navigation.info.CarInfoStartParams
import ru.belnolor.car.presentation.info.mapper.CarInfoInsuranceNavigationMapper
import ru.belnolor.car.presentation.info.mapper.CarInfoUiDataMapper
import ru.belnolor.car.ui.info.data.CarInfoDataState
import ru.belnolor.car.ui.info.data.CarInfoTariffsPreviewUiData
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.CarHighlightInteractor
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStateObserver
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.JsonParameters
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.exceptions.SingleReasonException
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.components.view.widget.insurance.collapsed.InsuranceCollapsedViewPayload
import ru.belnolor.confirmation_booking.domain.entity.BookingConfirmationSource
import ru.belnolor.confirmation_booking.domain.entity.BookingProgress
import ru.belnolor.confirmation_booking.domain.interactor.BookingProgressObserver
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.constructor.domain.interactor.ConstructorResultObserver
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_tariff.domain.entity.TariffConstructorResult
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.customers.navigation.CustomersStartParams
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionObserver
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.favorites.domain.interactor.FavoriteAddressEventObserver
import ru.belnolor.favorites.navigation.FavoriteFlowType
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isDisabled
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.insurance.domain.interactor.InsuranceSelectActionObserver
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.search_car.navigation.SearchCarStartParamsMapper
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.isIn
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStateObserver
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher
import timber.log.Timber

/**
 * Keeps two layers of state: viewPayload holds raw loaded data and flags, and viewState holds the
 * mapped UI data the view renders. Most constructor dependencies are publishers or observers
 * shared with the map and other flows.
 */
internal class CarInfoViewModel(
    private val params: CarInfoStartParams,
    private val uiDataMapper: CarInfoUiDataMapper,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    private val carInfoRepo: CarInfoRepo,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<CarInfoPath>,
    private val tariffsUpdateObserver: CarTariffsUpdateObserver,
    private val addressSearchObserver: AddressSearchObserver,
    private val favoriteAddressEventObserver: FavoriteAddressEventObserver,
    private val insuranceWorker: InsuranceWorker,
    private val constructorResultObserver: ConstructorResultObserver,
    private val analyticsSender: CarAnalyticsSender,
    private val storiesInteractor: StoriesInteractor,
    private val bookingProgressObserver: BookingProgressObserver,
    private val carFocusPublisher: CarFocusPublisher,
    private val carInfoShowPublisher: CarInfoShowPublisher,
    private val carHighlightInteractor: CarHighlightInteractor,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val carInfoInsuranceNavigationMapper: CarInfoInsuranceNavigationMapper,
    private val insuranceSelectActionObserver: InsuranceSelectActionObserver,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
    private val toastActionStateObserver: MainMapToastActionStateObserver,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val insuranceActionProcessor: InsuranceActionProcessor,
    private val profileBonusUsageStateObserver: ProfileBonusUsageStateObserver,
    private val profileBonusUsageStatePublisher: ProfileBonusUsageStatePublisher,
    private val searchCarStartParamsMapper: SearchCarStartParamsMapper,
    private val toastActionObserver: ToastActionObserver,
    private val toastManager: ToastManager,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {
    // The initial payload starts in LOAD_INFO with expandOffset -1f, which getSheetOffset reports
    // as 0. expanded is seeded from the start params, so currentSourceTag is correct even before
    // the sheet reports its state.
    private val viewPayload = createViewPayload(
        CarInfoViewPayload(
            dataState = CarInfoDataState.LOAD_INFO,
            expandOffset = -1f,
            carInfo = null,
            carTariffs = null,
            carHighlight = null,
            expanded = params.isCardExpanded,
            isExtraActionProcessed = false,
            pendingClickData = null,
            isBonusUsageEnabled = null,
        ),
    )
    // The initial state locks the whole sheet and shows a title stub. The mapper builds its items
    // for LOAD_INFO with no car and no tariffs, so the view has content to render before any load
    // finishes.
    val viewState: MutableStateFlow<CarInfoViewState> = createMutableStateFlow(
        CarInfoViewState(
            header = ToolbarUiData(titleStub = true),
            showCarInfo = false,
            sheetLockState = SheetLockState(
                isLocked = true,
                strategy = SheetLockStrategy.LockAll,
            ),
            uiItems = uiDataMapper.loadItems(
                carInfo = null,
                carTariffs = null,
                dataState = CarInfoDataState.LOAD_INFO,
                source = currentSourceTag(),
            ),
            carImage = CarInfoViewState.CarImage(),
            tipsUiItems = emptyList(),
            tariffsPreview = CarInfoTariffsPreviewUiData.None,
            visible = true,
            sheetScrollOffset = 0f,
            headerLogoUrl = null,
        ),
    )

    // One-shot commands for the view: Expand after a load when the card should start expanded, and
    // ShowError with the error dialog data and its callbacks.
    val commands: SingleLiveEvent<CarInfoViewCommand> = createEventLiveData()

    // The sheet scroll offset is tracked apart from the rest of the state, so the car image
    // follows the sheet without redrawing the list.
    private val primaryMappedFlow: Flow<Float> = SheetScrollOffsetFlow(viewState)
        .distinctUntilChanged()

    // The car image (url and position) is tracked apart from the main content, so the image is
    // reloaded only when it changes.
    private val secondaryMappedFlow: Flow<CarInfoViewState.CarImage> = CarImageFlow(viewState)
        .distinctUntilChanged()

    // Also used by observeInsuranceSelectAction to replay a click that was held back while
    // insurance details were shown.
    fun processClickData(data: ClickData) {
        processAction(data)
    }

    // The map's bottom padding covers both the sheet and the extra top container, while the bottom
    // actions only clear the sheet. For example, sheetHeight 400 and extraTopContainerHeight 56
    // give map padding 456 and actions padding 400. Controls are shown only when the sheet height
    // is 0. The car is focused only once the sheet is unlocked, which publishViewState allows only
    // outside LOAD_INFO and LOAD_TARIFFS.
    fun updateMapPadding(sheetHeight: Int, extraTopContainerHeight: Int) {
        carsMapActionsPublisher.publishAction(CarsMapAction.SetMapPadding(bottom = extraTopContainerHeight + sheetHeight))
        carsMapActionsPublisher.publishAction(CarsMapAction.SetBottomActionsPadding(sheetHeight))
        carsMapActionsPublisher.publishAction(CarsMapAction.SetControlsVisibility(sheetHeight == 0, true))
        if (!viewState.value.sheetLockState.isLocked) {
            carFocusPublisher.focusCar(carIdentifier)
        }
    }

    // The free-car analytics event fires only on expanding and only after the car has loaded.
    // Changing expanded switches currentSourceTag, so the full republish rebuilds items with the
    // new source tag.
    fun setSheetExpanded(expanded: Boolean) {
        if (expanded) {
            currentCar?.let {
                analyticsSender.sendFreeCar()
            }
        }
        updateViewPayload { copy(expanded = expanded) }
        publishViewState()
    }

    fun updateSheetOffset(offset: Float) {
        // This guard skips an invalid offset or writing the same offset again. Any other value is
        // stored and the preview is rebuilt.
        if (offset.isNaN() || offset !in -1f..1f || viewPayload.value.expandOffset == offset) {
            return
        }
        updateViewPayload { copy(expandOffset = offset) }
        // Only the tariff preview and the scroll offset are rebuilt here, so a continuous drag
        // does not remap the whole item list.
        publishSheetOffset()
    }

    fun processAction(actionData: Any) {
        // The extra action and its processed flag are read before dispatch, so the callback uses
        // their values at click time. The branches are checked in order and the first match wins.
        // The insurance branch comes before the tariff handlers: the first tariff click on a card
        // with an extra action opens insurance details instead of selecting. After the insurance
        // choice, the click is replayed with isExtraActionProcessed set, and it then falls through
        // to the matching Select handler.
        val extraAction = (viewPayload.value.carTariffs as? CarTariffs.Data)?.extraAction?.details
        val isExtraActionProcessed = viewPayload.value.isExtraActionProcessed
        commonActionProcessor.dispatchAction(
            actionData = actionData,
            onUnhandledAction = { action ->
                val actionKey = commonActionProcessor.resolveActionKey(actionData)
                when {
                    // a tariff choice first shows the insurance offer, once
                    isTariffSelectAction(action) && extraAction != null && !isExtraActionProcessed && actionData is ClickData -> {
                        openInsuranceDetails(extraAction, actionData)
                    }
                    // A retry on the tariff block is a hard reload: the tariffs are cleared and
                    // LOAD_TARIFFS is shown until the fetch ends.
                    actionKey == "tariff_retry" -> loadCarTariffs(true)
                    action is CarTariff.Action.SelectTariff -> handleSelectTariff(action)
                    action is CarTariff.Action.SelectConstructor -> handleSelectConstructor(action)
                    action is CarTariff.Action.SelectPackages -> handleSelectPackages(action)
                    action is CarTariff.Action.SelectFix -> handleSelectFix(action)
                    action is CarTariff.Action.AddToFavorite -> openAddToFavorite(action)
                    action is CarTariff.Action.FixToFavorite -> openFixToFavorite(action)
                    action is CarTariff.Action.SelectTransit -> handleSelectTransit(action)
                    // The resolved action key is passed on so openDetails can tell whether the
                    // highlight chip was tapped.
                    action is SerializedField -> openDetails(actionKey, action)
                    action is InsuranceCollapsedViewPayload -> trackInsuranceCollapsed()
                    action is UiBlockAction.Ok -> handleUiBlockAction(action)
                    action is ControlUiBlockAction.Tap -> {
                        // A Tap is handled only for the insuranceCollapsed key and only when it
                        // carries an additional payload. Any other Tap is ignored.
                        if (commonActionProcessor.resolveActionKey(actionData) == "insuranceCollapsed") {
                            action.additionalPayload?.let { payload ->
                                trackInsuranceCollapsed()
                                insuranceActionProcessor.process(payload, currentSourceTag())
                            }
                        }
                    }
                    // Every toggle updates the list blocks. Only the bonuses switch also changes
                    // the tariff request, as shown in handleBonusToggle.
                    action is ControlUiBlockAction.Toggle -> handleBonusToggle(action)
                }
            },
        )
    }

    // Some subscriptions depend on feature flags. The address search results are needed only by
    // the older fix-tariff flow in navigateFixTariff, which is why they are observed only while
    // NewFixTariff is off. The toast state is observed only with PromisedPayment, matching where
    // loadCarInfo shows that toast. Bonus state is observed only with MapBonusSwitcher. The first
    // car load starts after all subscriptions are set up.
    override fun onInit() {
        super.onInit()
        if (Feature.NewFixTariff.isDisabled()) {
            observeAddressSearch()
        }
        observeTariffsUpdate()
        observeFavoriteAddressEvents()
        observeTariffConstructorResult()
        observeBookingProgress()
        observeCarsHighlight()
        observeInsuranceSelectAction()
        observeToastAction()
        if (Feature.PromisedPayment.isEnabled()) {
            observeToastActionState()
        }
        if (Feature.MapBonusSwitcher.isEnabled()) {
            observeBonusUsageState()
        }
        reloadCarInfo()
    }

    // Restores the map as this card leaves it: controls visible, both paddings 0, no shown car and
    // no focused car. It then republishes the closest-car step, as a start-app blocker step or a
    // map blocker depending on NewMapStartScenario.
    override fun onCleared() {
        super.onCleared()
        with(carsMapActionsPublisher) {
            publishAction(CarsMapAction.SetControlsVisibility(controls = true))
            publishAction(CarsMapAction.SetMapPadding(bottom = 0))
            publishAction(CarsMapAction.SetBottomActionsPadding(bottom = 0))
        }
        carInfoShowPublisher.publish(null)
        carFocusPublisher.focusCar(null)
        Feature.NewMapStartScenario
            .whenEnabled { startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.ClosestCar) }
            .whenDisabled { carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.ClosestCar) }
    }

    // A non-null carTariffs includes CarTariffs.Error, so a screen whose hard load failed is also
    // reloaded on resume. The reload is soft, so the current content stays on screen while it
    // runs.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // только если данные о тарифах уже были загружены
        if (viewPayload.value.carTariffs != null) {
            loadCarTariffs(false)
        }
    }

    // The view collects this to move and reload the car image only when the url or position
    // changes.
    fun getSecondaryMappedFlow(): Flow<CarInfoViewState.CarImage> {
        return secondaryMappedFlow
    }

    // The view collects this to move the image along with the sheet drag.
    fun getPrimaryMappedFlow(): Flow<Float> {
        return primaryMappedFlow
    }

    // Hides the toast directly, unlike hidePromisedPaymentToast, which goes through the shared
    // toast state.
    fun hideToast() {
        toastManager.hide()
    }

    // The favorite flow asks only for an address, of the type carried by the tariff's empty tip,
    // and is tagged with the current expanded or collapsed source.
    private fun openAddToFavorite(payload: CarTariff.Action.AddToFavorite) {
        hidePromisedPaymentToast()
        analyticsSender.sendTariffAction(payload)
        coordinator.navigate(
            CarInfoPath.AddToFavorite(
                startParams = FavoriteStartParams(
                    flowType = FavoriteFlowType.AddressOnly(payload.emptyTip.type),
                    source = currentSourceTag(),
                ),
            ),
        )
    }

    // A missing navigation payload makes this a no-op.
    private fun openBookingExtra(navigationData: SerializedField?) {
        val payload = navigationData ?: return
        coordinator.navigate(
            CarInfoPath.BookingExtra(
                startParams = ConstructorBookingStartParams(
                    payload = payload,
                ),
            ),
        )
    }

    // The mapper's title is shared by all address searches; the hint is the tariff title. The
    // payload defaults to null. Only the old fix flow passes FixTariffSelect, which is what
    // observeAddressSearch filters its results on.
    private fun buildAddressSearchParams(
        subtitle: String,
        carId: String,
        payload: AddressSearchPayload? = null,
    ): AddressSearchStartParams = AddressSearchStartParams(
        title = uiDataMapper.title(),
        inputHint = subtitle,
        carId = carId,
        searchPayload = payload,
    )

    // Returns without navigating when the string is null or the mapper cannot parse it. The local
    // params hides the class's start params inside this method.
    private fun openSearchCar(serializedParams: String?) {
        val params = searchCarStartParamsMapper.parse(serializedParams ?: return) ?: return
        coordinator.navigate(CarInfoPath.SearchCar(params))
    }

    // Does nothing until a car is loaded. The address picker opens centred on the favorite's saved
    // location, unlike a plain fix selection, which opens on the region.
    private fun openFixToFavorite(payload: CarTariff.Action.FixToFavorite) {
        withCarId { carId ->
            hidePromisedPaymentToast()
            analyticsSender.sendTariffAction(payload)
            coordinator.navigate(
                CarInfoPath.FixAddressSelect(
                    startParams = FixAddressSelectStartParams(
                        carId = carId,
                        tariffId = payload.id,
                        tariffName = payload.title,
                        source = params.source,
                        initialMapPosition = AddressSelectStartParams.MapPosition.Location(payload.address.location),
                        innerSearchParams = buildAddressSearchParams(payload.title, carId),
                    ),
                ),
            )
        }
    }

    // Action ids other than these three are ignored.
    private fun handleUiBlockAction(action: UiBlockAction.Ok) {
        when (action.actionId) {
            "extraBooking" -> openBookingExtra(action.navigationPayload)
            "findPhoto" -> openSearchCar(action.params)
            "urlAppMosRu" -> openMosRuSignIn(action.params)
        }
    }

    // The raw action params string is wrapped as JsonParameters for the customers sign-in
    // destination.
    private fun openMosRuSignIn(payload: String) {
        coordinator.navigate(
            CarInfoPath.SignInMosRu(
                startParams = CustomersStartParams(
                    destination = CustomersStartParams.Destination.SignInMosRu(JsonParameters(payload)),
                ),
            ),
        )
    }

    // Returns early if the action has no id or the mapper's change is not an UpdatedToggle. For
    // the bonuses switch, the new value is stored before the soft reload, so fetchCarTariffs sends
    // it, and then it is published to the profile. If that state comes back through
    // observeBonusUsageState, the equality check there sees the stored value and skips a second
    // load.
    private fun handleBonusToggle(action: ControlUiBlockAction.Toggle) {
        val changes = buildToggleChanges(action.actionId ?: return)
        val itemState = changes.itemUiBlockState as? ListItemUiBlockState.UpdatedToggle ?: return
        applyToggleChanges(changes)
        if (action.actionId == SwitchActionId.BONUSES) {
            updateViewPayload { copy(isBonusUsageEnabled = itemState.newValue) }
            loadCarTariffs(false)
            profileBonusUsageStatePublisher.publishBonusUsageEnabled(itemState.newValue)
        }
    }

    // With no tariff data the mapper gets an empty module list.
    private fun buildToggleChanges(actionId: SwitchActionId): ListUiBlockChanges {
        val modules = viewPayload.value.carTariffs as? CarTariffs.Data
        return uiDataMapper.updateListBlocks(modules?.modules.orEmpty(), actionId)
    }

    // A no-op unless tariffs are loaded as Data. It swaps in the updated blocks and republishes.
    private fun applyToggleChanges(updatedSettingItems: ListUiBlockChanges) {
        val data = viewPayload.value.carTariffs as? CarTariffs.Data ?: return
        updateViewPayload { copy(carTariffs = data.copy(modules = updatedSettingItems.uiBlocks)) }
        publishViewState()
    }

    // Empty until the car is loaded, so the toolbar title is blank while loading.
    private val carTitle: String
        get() = currentCar?.getDisplayName().orEmpty()

    // The reduce-price analytics fire only when the tapped key equals the mapper's highlight id.
    // Navigation to details happens either way.
    private fun openDetails(dataId: String?, payload: SerializedField) {
        if (dataId == uiDataMapper.highlightId()) {
            analyticsSender.sendReducePriceChips(carIdentifier)
        }
        coordinator.navigate(
            CarInfoPath.Details(
                startParams = DetailsStartParams(DetailsStartParams.Payload.Raw(payload)),
            ),
        )
    }

    // The click is kept in the payload so observeInsuranceSelectAction can replay it once the user
    // picks insurance.
    private fun openInsuranceDetails(extraAction: TypedDetailsDto, sourceClickData: ClickData) {
        updateViewPayload { copy(pendingClickData = sourceClickData) }
        coordinator.navigate(
            CarInfoPath.InsuranceDetails(
                startParams = carInfoInsuranceNavigationMapper.createStartParams(extraAction),
            ),
        )
    }

    private fun trackInsuranceCollapsed() {
        analyticsSender.sendOpenInsurance(currentSourceTag())
    }

    // Shows nothing when the toast observer holds no promised-payment toast.
    private fun showPromisedPaymentToast() {
        val toast = toastActionStateObserver
            .getToast(MainMapToastActionState.ToastType.PromisedPayment)
            ?: return
        val toastData = toastNotificationUiMapper.toUiData(toast)
        toastManager.show(uiData = toastData)
    }

    private fun dismissToast() {
        toastManager.hide()
    }

    private fun exitFlow() {
        coordinator.navigate(CarInfoPath.Exit)
    }

    // Publishes a Hide state instead of touching the toast manager. observeToastActionState turns
    // that state into dismissToast when PromisedPayment is enabled.
    private fun hidePromisedPaymentToast() {
        toastActionStatePublisher.publish(
            MainMapToastActionState.Hide(MainMapToastActionState.ToastType.PromisedPayment),
        )
    }

    // The five tariff choices gated by the insurance offer. AddToFavorite and FixToFavorite are
    // not included, so they never open insurance details.
    private fun isTariffSelectAction(payload: Any?): Boolean {
        return payload is CarTariff.Action.SelectTariff ||
            payload is CarTariff.Action.SelectConstructor ||
            payload is CarTariff.Action.SelectPackages ||
            payload is CarTariff.Action.SelectFix ||
            payload is CarTariff.Action.SelectTransit
    }

    // The read-copy-write runs under a lock on viewPayload, so two concurrent updates through this
    // function cannot overwrite each other's changes.
    private inline fun updateViewPayload(update: CarInfoViewPayload.() -> CarInfoViewPayload) {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.update()
        }
    }

    // Collects selected insurance keys from both the expanded and the module blocks. Each list is
    // empty when tariffs are not Data, giving an empty selection.
    private fun collectTariffsList() = insuranceWorker.getSelectedKeys(
        getTariffsData()?.expand.orEmpty() + getTariffsData()?.modules.orEmpty(),
    )

    // Without a loaded car the tap is dropped silently.
    private fun handleSelectTariff(tariff: CarTariff.Action.SelectTariff) {
        withCarId { carId -> navigateBooking(carId, tariff) }
    }

    // The selected insurances and the card's source are forwarded to booking confirmation.
    private fun navigateBooking(carId: String, tariff: CarTariff.Action.SelectTariff) {
        hidePromisedPaymentToast()
        analyticsSender.sendTariffAction(tariff)
        coordinator.navigate(
            CarInfoPath.Booking(
                startParams = BookingConfirmationStartParams(
                    tariffId = tariff.id,
                    confirmation = tariff.confirmation,
                    carId = carId,
                    selectedInsurancesIds = collectTariffsList(),
                    source = BookingConfirmationSource.CarInfo(params.source),
                ),
            ),
        )
    }

    // Without a loaded car the tap is dropped silently.
    private fun handleSelectConstructor(action: CarTariff.Action.SelectConstructor) {
        withCarId { carId -> navigateConstructor(carId, action) }
    }

    // The constructor gets the same insurance selection as direct booking. Its result comes back
    // through observeTariffConstructorResult.
    private fun navigateConstructor(carId: String, action: CarTariff.Action.SelectConstructor) {
        hidePromisedPaymentToast()
        analyticsSender.sendTariffAction(action)
        coordinator.navigate(
            CarInfoPath.Constructor(
                startParams = TariffConstructorStartParams(
                    tariffId = action.id,
                    carId = carId,
                    title = action.name,
                    selectedInsurancesIds = collectTariffsList(),
                ),
            ),
        )
    }

    // Needs no car id, so it navigates even before the car has loaded.
    private fun handleSelectPackages(action: CarTariff.Action.SelectPackages) {
        hidePromisedPaymentToast()
        analyticsSender.sendTariffAction(action)
        coordinator.navigate(routingObject = CarInfoPath.Packages)
    }

    private fun handleSelectFix(action: CarTariff.Action.SelectFix) {
        withCarId { carId -> navigateFixTariff(carId, action) }
    }

    // With NewFixTariff on, the address picker opens directly on the region. Otherwise an address
    // search opens first, carrying a FixTariffSelect payload. observeAddressSearch then turns its
    // result into the same FixAddressSelect path, using the found location when there is one.
    private fun navigateFixTariff(carId: String, action: CarTariff.Action.SelectFix) {
        hidePromisedPaymentToast()
        analyticsSender.sendTariffAction(action)
        if (Feature.NewFixTariff.isEnabled()) {
            coordinator.navigate(
                CarInfoPath.FixAddressSelect(
                    startParams = FixAddressSelectStartParams(
                        carId = carId,
                        tariffId = action.id,
                        tariffName = action.title,
                        source = params.source,
                        initialMapPosition = AddressSelectStartParams.MapPosition.Region,
                        innerSearchParams = buildAddressSearchParams(action.title, carId),
                    ),
                ),
            )
        } else {
            coordinator.navigate(
                CarInfoPath.AddressSearch(
                    startParams = buildAddressSearchParams(
                        action.title,
                        carId,
                        AddressSearchPayload.FixTariffSelect(action.id, action.title),
                    ),
                ),
            )
        }
    }

    // Without a loaded car the tap is dropped silently.
    private fun handleSelectTransit(action: CarTariff.Action.SelectTransit) {
        withCarId { carId -> navigateCarTransit(carId, action) }
    }

    private fun navigateCarTransit(carId: String, action: CarTariff.Action.SelectTransit) {
        hidePromisedPaymentToast()
        analyticsSender.sendTariffAction(action)
        coordinator.navigate(
            CarInfoPath.CarTransit(
                startParams = TransitZoneSelectStartParams(
                    carId,
                    tariffId = action.id,
                    title = action.title,
                    subtitle = action.subtitle,
                ),
            ),
        )
    }

    // The tag is car_expanded or car_collapsed and follows the stored expanded flag. It is used
    // for item mapping, analytics and navigation sources.
    private fun currentSourceTag(): String {
        val isExpanded = viewPayload.value.expanded
        return if (isExpanded) EXPANDED_SOURCE_KEY else COLLAPSED_SOURCE_KEY
    }

    // Runs the block only when a car is loaded. Otherwise it silently does nothing, which every
    // car-bound navigation relies on.
    private fun withCarId(function: (carId: String) -> Unit) {
        currentCar?.id?.let(function)
    }

    // An Id start param gives the id at once. A Number resolves only after loadCarInfo stores the
    // car, and gives an empty string before that. Tariff loads and highlight lookups use this
    // value, which is why reloadCarInfo requests tariffs only after the car has loaded.
    private val carIdentifier: String
        get() = when (val carInfoId = params.carInfoId) {
            is CarInfoId.Id -> carInfoId.id.value
            is CarInfoId.Number -> currentCar?.id.orEmpty()
        }

    // Only ReturnToMap is acted on: the card's flow is closed. Other progress states are ignored
    // and errors are only logged.
    private fun observeBookingProgress() {
        bookingProgressObserver.observeProgress()
            .onEach { progress ->
                when (progress) {
                    is BookingProgress.NeedForAction.ReturnToMap -> {
                        exitFlow()
                    }
                    else -> {}
                }
            }
            .catch { throwable -> Timber.e(throwable) }
            .launchIn(viewModelScope)
    }

    // Only tariff constructor results are taken. They go to booking with the insurance ids chosen
    // in the constructor and a Constructor source, and are dropped if no car is loaded.
    private fun observeTariffConstructorResult() {
        constructorResultObserver.observeResults()
            .filterIsInstance<TariffConstructorResult>()
            .onEach { result ->
                withCarId { carId ->
                    coordinator.navigate(
                        CarInfoPath.Booking(
                            startParams = BookingConfirmationStartParams(
                                tariffId = result.tariffId,
                                confirmation = result.confirmation,
                                carId = carId,
                                selectedInsurancesIds = result.selectedInsurancesIds,
                                source = BookingConfirmationSource.Constructor(params.source),
                            ),
                        ),
                    )
                }
            }
            .catch { throwable -> Timber.e(throwable) }
            .launchIn(viewModelScope)
    }

    // Any favorite address event triggers a soft tariff reload, so tips and prices can reflect the
    // new address.
    private fun observeFavoriteAddressEvents() {
        favoriteAddressEventObserver.events
            .onEach {
                loadCarTariffs(false)
            }
            .catch { throwable -> Timber.e(throwable) }
            .launchIn(viewModelScope)
    }

    // Acts only when a click is pending. The flag is set and the pending click cleared before the
    // replay, so processAction skips the insurance branch and the same click reaches its Select
    // handler. A second insurance action with nothing pending does nothing.
    private fun observeInsuranceSelectAction() {
        insuranceSelectActionObserver.observeActions()
            .onEach {
                viewPayload.value.pendingClickData?.let { clickData ->
                    updateViewPayload {
                        copy(
                            isExtraActionProcessed = true,
                            pendingClickData = null,
                        )
                    }
                    processClickData(clickData)
                }
            }
            .catch { throwable -> Timber.e(throwable) }
            .launchIn(viewModelScope)
    }

    // A HARD update first pops the screen on top of the card, then reloads with the tariffs
    // cleared. Any other method reloads softly.
    private fun observeTariffsUpdate() {
        tariffsUpdateObserver.observe()
            .onEach { method ->
                if (method == CarTariffsUpdateMethod.HARD) {
                    coordinator.navigate(CarInfoPath.Pop)
                }
                loadCarTariffs(method == CarTariffsUpdateMethod.HARD)
            }
            .catch { throwable -> Timber.e(throwable) }
            .launchIn(viewModelScope)
    }

    // Toast buttons go through the same action routing as list clicks.
    private fun observeToastAction() {
        toastActionObserver.observe()
            .onEach(::processAction)
            .launchIn(viewModelScope)
    }

    // Only Hide and HideAndRemove states close the toast. Other states are left to whatever shows
    // the toast.
    private fun observeToastActionState() {
        toastActionStateObserver
            .observeToast(MainMapToastActionState.ToastType.PromisedPayment)
            .onEach { state ->
                when (state) {
                    is MainMapToastActionState.Hide,
                    is MainMapToastActionState.HideAndRemove,
                    -> {
                        dismissToast()
                    }
                    else -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    // Reloads only when the value differs from the stored one. For example, stored null and
    // emitted true store true and reload once; a second true is skipped.
    private fun observeBonusUsageState() {
        profileBonusUsageStateObserver.observeState()
            .onEach { enabled ->
                if (viewPayload.value.isBonusUsageEnabled != enabled) {
                    updateViewPayload { copy(isBonusUsageEnabled = enabled) }
                    loadCarTariffs(false)
                }
            }
            .launchIn(viewModelScope)
    }

    // On each emission the highlight for this car is looked up and stored, even when it is null,
    // and the state is republished. For a number-based id before the car loads, the key is built
    // from an empty string.
    private fun observeCarsHighlight() {
        carHighlightInteractor.observeHighlights()
            .onEach { carsHighlights ->
                val highlight = carsHighlights[CarId(carIdentifier)]
                updateViewPayload { copy(carHighlight = highlight) }
                publishViewState()
            }
            .catch { throwable -> Timber.e(throwable) }
            .launchIn(viewModelScope)
    }

    // Results without a FixTariffSelect payload are skipped. An Address result opens the picker at
    // its location; any other result kind opens it on the region.
    private fun observeAddressSearch() {
        addressSearchObserver.observeResults()
            .onEach { address ->
                val payload = address.searchPayload as? AddressSearchPayload.FixTariffSelect ?: return@onEach
                val position = when (address) {
                    is AddressSearchResult.Address -> AddressSelectStartParams.MapPosition.Location(address.location)
                    else -> AddressSelectStartParams.MapPosition.Region
                }
                withCarId { carId ->
                    coordinator.navigate(
                        CarInfoPath.FixAddressSelect(
                            startParams = FixAddressSelectStartParams(
                                carId = carId,
                                tariffId = payload.tariffId,
                                tariffName = payload.tariffTitle,
                                source = params.source,
                                initialMapPosition = position,
                                innerSearchParams = buildAddressSearchParams(payload.tariffTitle, carId),
                            ),
                        ),
                    )
                }
            }
            .catch { Timber.e(it) }
            .launchIn(viewModelScope)
    }

    // The fetch runs on the default dispatcher. The card then clears the map highlight that
    // reloadCarInfo set, stores the car with its current highlight, republishes, sends analytics
    // and announces the shown car. Then come the optional toast, the story and the expand command,
    // and last the awaitTariffsLoad callback. On failure the highlight is cleared too, ERROR_INFO
    // hides the sheet, and the error is handled.
    private fun loadCarInfo(awaitTariffsLoad: () -> Unit) {
        launchWithStrategy(
            viewModelScope,
            block = {
                // Metadata (the map zoom) is sent only when the card was opened from the map.
                val carInfo = withContext(dispatchersProvider.default) {
                    carInfoRepo.fetchCarInfo(params.carInfoId, params.zoom, params.source == "map")
                }
                carFocusPublisher.highlightCar(null)
                updateViewPayload { copy(carInfo = carInfo, carHighlight = carHighlightInteractor.getHighlight(carInfo.car.id)) }
                publishViewState()
                analyticsSender.sendSearchByCarNumberSuccess(params.source.orEmpty(), carInfo.car.id)
                carInfoShowPublisher.publish(carInfo.car)
                if (Feature.PromisedPayment.isEnabled()) {
                    showPromisedPaymentToast()
                }
                carInfo.story?.let { story ->
                    storiesInteractor.showStories(
                        story.tags.map { it.toString() },
                        story.placeholders.entries.associate { (key, value) -> key.toString() to value.toString() },
                    )
                    // The story path gets a callback that soft-reloads tariffs when the path calls
                    // it.
                    coordinator.navigate(CarInfoPath.InAppStory(story.storyId) { loadCarTariffs(false) })
                }
                if (params.isCardExpanded) {
                    commands.value = CarInfoViewCommand.Expand
                }
                awaitTariffsLoad()
            },
            onError = { throwable ->
                carFocusPublisher.highlightCar(null)
                updateViewPayload { copy(dataState = CarInfoDataState.ERROR_INFO) }
                publishViewState()
                handleLoadError(throwable)
            },
        )
    }

    // A SingleReasonException sends its reason to analytics and is unwrapped. A required vehicle
    // goal opens the rating info for that car and closes this card. Any other inner error, or any
    // other throwable, shows the error dialog.
    private fun handleLoadError(throwable: Throwable) {
        if (throwable is SingleReasonException) {
            analyticsSender.sendSearchByCarNumberButton(params.source.orEmpty(), throwable.getReason())
            val basicError = throwable.getError()
            if (basicError is VehicleGoalRequiredException) {
                coordinator.navigate(
                    CarInfoPath.RatingInfo(
                        startParams = RatingInfoStartParams(
                            goalNavigationPayload = basicError.goal.navigationPayload,
                            targetVehicle = RatingGoalTargetVehicle(
                                marketName = basicError.carBasic.title,
                                regNumber = basicError.carBasic.vehicleNumber,
                                pictureUrl = basicError.carBasic.image,
                            ),
                        ),
                    ),
                )
                exitFlow()
            } else {
                showErrorDialog(basicError)
            }
        } else {
            showErrorDialog(throwable)
        }
    }

    // The dialog is retryable and sheet-styled. Tapping retry reloads the car; any other action
    // exits. Dismissal exits unless its payload is an Ok action with id retry.
    private fun showErrorDialog(throwable: Throwable) {
        commands.value = CarInfoViewCommand.ShowError(
            errorMapper.toUiError(
                error = throwable,
                retryable = true,
                forStyle = DialogStyle.Sheet,
            ),
            onActionClick = { action -> handleErrorDialogAction(action.toString()) },
            onDismissAction = { data -> handleErrorPayloadAction(data as? ClickData) },
        )
    }

    private fun handleErrorDialogAction(action: String) {
        when (action) {
            "retry" -> reloadCarInfo()
            else -> exitFlow()
        }
    }

    private fun handleErrorPayloadAction(data: ClickData?) {
        val actionKey = (data?.payload as? UiBlockAction.Ok)?.actionId
        if (actionKey != "retry") {
            exitFlow()
        }
    }

    // Highlights the car on the map during the load, moves to LOAD_INFO (which hides the card
    // content and locks the sheet), then loads the car and finally does a hard tariff load.
    private fun reloadCarInfo() {
        carFocusPublisher.highlightCar(carIdentifier)
        updateViewPayload { copy(dataState = CarInfoDataState.LOAD_INFO) }
        publishViewState()
        loadCarInfo { loadCarTariffs(true) }
    }

    // A hard update clears the tariffs and shows LOAD_TARIFFS before fetching; a soft one keeps
    // the current content. On success both store the tariffs with DONE. On failure only a hard
    // update stores CarTariffs.Error, which leaves the card in DONE with an error block. A soft
    // failure leaves the previous tariffs and data state untouched.
    private fun loadCarTariffs(isHardUpdate: Boolean) {
        if (isHardUpdate) {
            updateViewPayload { copy(dataState = CarInfoDataState.LOAD_TARIFFS, carTariffs = null) }
            publishViewState()
        }
        launchWithStrategy(
            viewModelScope,
            block = {
                val tariffs = withContext(dispatchersProvider.default) {
                    // Always requests by id, using the stored bonus flag, which stays null until a
                    // toggle or the profile state sets it.
                    carInfoRepo.fetchCarTariffs(CarInfoId.Id(CarId(carIdentifier)), viewPayload.value.isBonusUsageEnabled)
                }
                updateViewPayload {
                    copy(dataState = CarInfoDataState.DONE, carTariffs = tariffs)
                }
                publishViewState()
            },
            onError = { throwable ->
                if (isHardUpdate) {
                    updateViewPayload {
                        copy(
                            dataState = CarInfoDataState.DONE,
                            carTariffs = CarTariffs.Error,
                        )
                    }
                    publishViewState()
                }
            },
        )
    }

    private val currentCar: Car?
        get() = viewPayload.value.carInfo?.car

    // Rebuilds every derived field from the payload. Car content is hidden only in LOAD_INFO; the
    // sheet is locked in LOAD_INFO and LOAD_TARIFFS; the whole card is invisible in ERROR_INFO.
    // The local value named carIdentifier holds the header image url, empty when missing, and
    // feeds headerLogoUrl.
    private fun publishViewState() {
        val carIdentifier = currentCar?.model?.header?.imageUrl.orEmpty()
        with(viewState) {
            value = value.copy(
                header = buildToolbarData(),
                showCarInfo = viewPayload.value.dataState != CarInfoDataState.LOAD_INFO,
                sheetLockState = value.sheetLockState.copy(
                    isLocked = viewPayload.value.dataState.isIn(
                        CarInfoDataState.LOAD_INFO,
                        CarInfoDataState.LOAD_TARIFFS,
                    ),
                ),
                uiItems = uiDataMapper.loadItems(
                    carInfo = viewPayload.value.carInfo,
                    carTariffs = getTariffsData(),
                    dataState = viewPayload.value.dataState,
                    source = currentSourceTag(),
                ),
                carImage = buildCarImage(),
                tipsUiItems = uiDataMapper.tipsUiData(viewPayload.value.carInfo),
                tariffsPreview = buildTariffsPreview(),
                visible = viewPayload.value.dataState != CarInfoDataState.ERROR_INFO,
                headerLogoUrl = ComponentIcon.Image.Url(carIdentifier),
            )
        }
    }

    // Touches only the preview and the offset, leaving the item list and the image as they are.
    private fun publishSheetOffset() {
        with(viewState) {
            value = value.copy(
                tariffsPreview = buildTariffsPreview(),
                sheetScrollOffset = getSheetOffset(),
            )
        }
    }

    // The preview depends on the drag offset, the tariff data and the data state, so it is rebuilt
    // both on drags and on full republishes.
    private fun buildTariffsPreview(): CarInfoTariffsPreviewUiData {
        return uiDataMapper.tariffsPreviewData(
            offset = viewPayload.value.expandOffset,
            carTariffs = getTariffsData(),
            dataState = viewPayload.value.dataState,
        )
    }

    // With no car loaded, an empty CarImage is used.
    private fun buildCarImage(): CarInfoViewState.CarImage {
        return viewPayload.value.carInfo
            ?.let(uiDataMapper::carImage)
            ?: CarInfoViewState.CarImage()
    }

    // Negative offsets, including the initial -1, are reported as 0: for example -0.3 gives 0, and
    // 0.7 stays 0.7.
    private fun getSheetOffset(): Float {
        return viewPayload.value.expandOffset
            .takeIf { it in 0f..1f }
            ?: 0f
    }

    // Null both before loading and after a failed load, since CarTariffs.Error is not Data.
    private fun getTariffsData(): CarTariffs.Data? {
        return viewPayload.value.carTariffs as? CarTariffs.Data
    }

    // The left padding is dimen20 when the car has no header image url and dimen8 when it has one.
    // The title shows a stub only during LOAD_INFO.
    private fun buildToolbarData(): ToolbarUiData {
        val logoOffset = if (currentCar?.model?.header?.imageUrl.isNullOrEmpty()) {
            Dimens.dimen20
        } else {
            Dimens.dimen8
        }
        return ToolbarUiData(
            title = carTitle.toCharSequenceString(),
            titleStub = viewPayload.value.dataState == CarInfoDataState.LOAD_INFO,
            padding = ToolbarUiData.Padding(
                left = logoOffset,
                right = Dimens.dimen20,
                top = Dimens.dimen20,
                bottom = Dimens.dimen8,
            ),
        )
    }

    // Source tags returned by currentSourceTag.
    companion object {
        private const val EXPANDED_SOURCE_KEY = "car_expanded"
        private const val COLLAPSED_SOURCE_KEY = "car_collapsed"
    }
}
