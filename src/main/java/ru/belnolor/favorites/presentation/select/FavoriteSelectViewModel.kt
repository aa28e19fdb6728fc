/*
 * Lets the user pick a point on a map and save its address as a favorite of the type given in the
 * start params. Map moves reach onMapLocationChanged, which records whether the point is inside
 * the allowed area and then calls loadAddress to look up the address. Every result is written into
 * viewPayload, and updateViewState turns that payload into stateLiveData through the UI mapper.
 * Pressing add saves HOME and WORK at once with an empty label. OTHER first opens a label input
 * sheet, whose answer comes back through the listener started in onInit; saving blocks
 * interactions until it fails or exit is called.
 */
package ru.belnolor.favorites.presentation.select

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.presentation.select.data.AddressSelectResultState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.favorites.R
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.domain.entity.FavoriteAddressSelectAddState
import ru.belnolor.favorites.domain.entity.FavoriteAddressSelectState
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.presentation.select.mapper.FavoriteAddressSelectUiDataMapper
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.navigation.InputLimit
import ru.belnolor.input_field.navigation.InputRequirement
import ru.belnolor.input_field.navigation.InputSheetStartParams
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

/**
 * Only the fields marked private val are used by this class; the other constructor arguments are
 * handed straight to BaseAddressSelectViewModel.
 */
internal class FavoriteSelectViewModel(
    geoZonesInteractor: GeoZonesInteractor,
    mapZonesMapper: GeoZonesMapper,
    userLocationInteractor: UserLocationInteractor,
    addressSearchObserver: AddressSearchObserver,

    private val params: FavoriteAddressSelectStartParams,
    private val favoriteAddressSelectUiDataMapper: FavoriteAddressSelectUiDataMapper,
    private val addressInfoInteractor: AddressInfoInteractor,
    private val addressRestrictionValidator: AddressRestrictionValidator,
    private val favoriteAddressesRepo: FavoriteAddressesRepo,
    private val errorMapper: ErrorUiMapper,
    private val inputFieldResultObserver: InputFieldResultObserver,
    private val resourceManager: ResourceManager,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    permissionsChecker: PermissionsChecker,
    coroutineRunner: CoroutineRunner,
    regionsInteractor: RegionsInteractor
) : BaseAddressSelectViewModel(
    params,
    geoZonesInteractor,
    mapZonesMapper,
    addressRestrictionValidator,
    addressSearchObserver,
    userLocationInteractor,
    dispatchersProvider,
    permissionsChecker,
    regionsInteractor,
    coroutineRunner
) {

    /**
     * Internal state behind the screen, starting as Loading, Available, Done and with no address;
     * every write is a copy-and-assign inside synchronized(viewPayload), so concurrent updates
     * from different coroutines cannot lose each other's fields.
     */
    private val viewPayload = createViewPayload(
        FavoriteSelectViewPayload(
            resultState = AddressSelectResultState.Loading,
            selectState = FavoriteAddressSelectState.Available,
            addState = FavoriteAddressSelectAddState.Done,
            currentAddress = null
        )
    )

    /**
     * Built from viewPayload while the object is being constructed, so viewPayload must stay
     * declared above it; the toolbar is mapped once from params.type, and updateViewState keeps it
     * unchanged.
     */
    val stateLiveData = createLiveData(
        FavoriteSelectViewState(
            resultUiData = resultUiData(),
            toolbarUiData = favoriteAddressSelectUiDataMapper.mapToolbar(params.type),
            actionsUiData = buttons(),
            pinUiData = pinUiData(),
            interactionsAllowed = true
        )
    )
    /**
     * One-shot commands for the view, used here to open the label input sheet.
     */
    val commandsLiveData = createEventLiveData<FavoriteSelectViewCommand>()

    /**
     * Identifies the newest address lookup; answers from older lookups are dropped.
     */
    private var addressRequestId = 0

    /**
     * @param label as defined by user, empty for home and work
     */
    private fun addAddress(address: Address, label: String) {
        // The state is set to Progress before saving, so updateViewState reports
        // interactionsAllowed as false while the repository call runs.
        launchWithStrategy(
            viewModelScope,
            {
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(addState = FavoriteAddressSelectAddState.Progress)
                }
                updateViewState()
                // The repository write runs on the default dispatcher; if it throws, the error
                // branch below runs instead of exit.
                withContext(dispatchersProvider.default) {
                    favoriteAddressesRepo.addAddress(params.type, params.source, label, address)
                }
                exit()
            },
            { throwable ->
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(addState = FavoriteAddressSelectAddState.Done)
                }
                updateViewState()
                // The error is mapped as a retryable sheet; a retry re-runs addAddress with the
                // same address and label, and an actionId that is not a String is ignored.
                commands.tryEmit(
                    AddressSelectViewCommand.ShowError(
                        errorMapper.toUiError(
                            error = throwable,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        )
                    ) { actionId -> (actionId as? String)?.runIfRetry { addAddress(address, label) } })
            })
    }

    private fun resultUiData() = favoriteAddressSelectUiDataMapper.mapResult(viewPayload.value.resultState)

    private fun buttons() = favoriteAddressSelectUiDataMapper.buildButtons(
        resultState = viewPayload.value.resultState,
        selectState = viewPayload.value.selectState,
        addState = viewPayload.value.addState
    )

    private fun pinUiData() = favoriteAddressSelectUiDataMapper.mapPin(viewPayload.value.selectState)

    /**
     * Every click first goes to the common action processor, and only an Ok action whose id
     * matches the mapper's add action starts a save.
     */
    private fun handleClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data)
        when (val payload = data.payload) {
            is UiBlockAction.Ok -> {
                when (payload.actionId) {
                    favoriteAddressSelectUiDataMapper.getAddActionId() -> {
                        when (params.type) {
                            FavoriteType.HOME, FavoriteType.WORK -> {
                                // While no address is resolved, for example after a failed lookup
                                // cleared it, pressing add does nothing.
                                viewPayload.value.currentAddress?.let { addAddress(it, "") }
                            }
                            // OTHER favorites need a label of at most 50 characters; the sheet is
                            // tagged with INPUT_LABEL_ID, so its answer is picked up by
                            // listenInputField.
                            FavoriteType.OTHER -> commandsLiveData.value =
                                FavoriteSelectViewCommand.ShowLabelInput(
                                    InputSheetStartParams(
                                        id = INPUT_LABEL_ID,
                                        title = resourceManager.getString(R.string.favorite_label_input_title),
                                        hint = resourceManager.getString(R.string.favorite_label_input_hint),
                                        limit = InputLimit.Limited(50),
                                        requirement = InputRequirement.NoRequirements
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects input results for the lifetime of viewModelScope; results with any other id are
     * ignored, and a failure to start collecting is only logged.
     */
    private fun listenInputField() {
        launchWithStrategy(
            viewModelScope,
            {
                inputFieldResultObserver.observe()
                    .onEach { result ->
                        when (result.id) {
                            // The address current when the label arrives is saved, not the one
                            // shown when the sheet was opened.
                            INPUT_LABEL_ID -> viewPayload.value.currentAddress?.let { addAddress(it, result.input) }
                        }
                    }
                    .launchIn(viewModelScope)
            },
            { Timber.d(it) }
        )
    }

    /**
     * Each call takes a new request id; for example, if moves give ids 1 and 2 and lookup 1
     * returns after lookup 2 starts, addressRequestId is 2 and result 1 is dropped.
     */
    private fun loadAddress(location: LatLon) {
        val requestId = ++addressRequestId
        launchWithStrategy(
            viewModelScope,
            {
                synchronized(viewPayload) {
                    viewPayload.value = viewPayload.value.copy(resultState = AddressSelectResultState.Loading)
                }
                updateViewState()
                val addressInfo = withContext(dispatchersProvider.default) {
                    addressInfoInteractor.getAddressInfoByLatLon(location)
                }
                // A lookup that is no longer the newest stops here, leaving both the address and
                // the state to the newer request.
                if (requestId != addressRequestId) return@launchWithStrategy
                synchronized(viewPayload) {
                    // The looked-up address is stored with its location replaced by the exact map
                    // point that was queried.
                    viewPayload.value = viewPayload.value.copy(currentAddress = addressInfo.copy(location = location))
                }
                // The validator callback repeats the staleness check, because it can run after a
                // newer lookup has started.
                addressRestrictionValidator.observe(location) { isInBound ->
                    if (requestId != addressRequestId) return@observe
                    synchronized(viewPayload) {
                        viewPayload.value = 
                            viewPayload.value.copy(
                                resultState = AddressSelectResultState.Data(addressInfo.primary),
                                selectState = if (isInBound) {
                                    FavoriteAddressSelectState.Available
                                } else {
                                    FavoriteAddressSelectState.OutOfArea
                                }
                            )
                        
                    }
                    updateViewState()
                }
            },
            {
                // A failure is shown only for the newest request; it empties the address text and
                // clears currentAddress, which turns the add button into a no-op.
                if (requestId == addressRequestId) {
                    synchronized(viewPayload) {
                        viewPayload.value = 
                            viewPayload.value.copy(
                                resultState = AddressSelectResultState.Data(""),
                                currentAddress = null,
                                selectState = FavoriteAddressSelectState.Error
                            )
                        
                    }
                    updateViewState()
                }
            })
    }

    /**
     * Recomputes the result, buttons and pin from the current payload; interactions are allowed
     * only while addState is Done.
     */
    private fun updateViewState() {
        stateLiveData.value = stateLiveData.value?.copy(
            resultUiData = resultUiData(),
            actionsUiData = buttons(),
            pinUiData = pinUiData(),
            interactionsAllowed = viewPayload.value.addState is FavoriteAddressSelectAddState.Done
        )
    }

    override fun onItemClicked(data: ClickData) {
        handleClick(data)
    }

    /**
     * The base class is initialised first, then the single label-input listener is started.
     */
    override fun onInit() {
        super.onInit()
        listenInputField()
    }

    /**
     * The area check is shown at once, before the address is known; loadAddress is started from
     * inside the validator callback, so each time that callback runs a new lookup replaces any
     * older one.
     */
    override fun onMapLocationChanged(location: LatLon) {
        super.onMapLocationChanged(location)
        addressRestrictionValidator.observe(location) { isInBound ->
            synchronized(viewPayload) {
                viewPayload.value = 
                    viewPayload.value.copy(
                        selectState = if (isInBound) {
                            FavoriteAddressSelectState.Available
                        } else {
                            FavoriteAddressSelectState.OutOfArea
                        }
                    )
                
            }
            updateViewState()
            loadAddress(location)
        }
    }

    private companion object {
        /**
         * Shared by the sheet opened in handleClick and by the filter in listenInputField; the two
         * must match for a label to be saved.
         */
        private const val INPUT_LABEL_ID = "add_label"
    }
}
