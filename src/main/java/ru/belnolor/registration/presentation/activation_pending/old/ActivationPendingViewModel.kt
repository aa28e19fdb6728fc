/*
 * Drives the screen shown while an account awaits activation: it loads bank card info and a promo
 * status message into one payload state and turns that state into a list of items plus a loading
 * flag for the view. The listeners started in onInit for card changes, promo status and SberPay
 * results all write payloadState and then call refreshViewState. While the screen is resumed, a
 * polling job fetches the profile and navigates away once the status leaves ACTIVATION_PENDING;
 * onPause cancels it. Load errors go out as a one-shot ShowError command whose action can retry
 * loading.
 */
package ru.belnolor.registration.presentation.activation_pending.old

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.handleActionId
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.promocode.domain.interactor.PromocodeStatusInteractor
import ru.belnolor.registration.R
import ru.belnolor.registration.domain.analytics.ActivationPendingEvents
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewCommand
import ru.belnolor.registration.presentation.activation_pending.data.ActivationPendingData
import ru.belnolor.registration.presentation.activation_pending.mapper.old.ActivationPendingUiDataMapper
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Also a lifecycle observer: profile polling starts and stops only if the host registers it so
 * that onResume and onPause are called.
 */
internal class ActivationPendingViewModel(
    private val runner: CoroutineRunner,
    private val uiDataMapper: ActivationPendingUiDataMapper,
    private val bankCardsDataInteractor: BankCardsDataInteractor,
    private val promocodeStatusInteractor: PromocodeStatusInteractor,
    private val coordinator: Coordinator,
    private val analytics: Analytics,
    private val events: ActivationPendingEvents,
    private val errorMapper: ErrorUiMapper,
    private val bankCardsChangeInteractor: BankCardsChangeInteractor,
    private val getProfileInteractor: GetProfileInteractor,
    private val resourceManager: ResourceManager,
    private val dispatchersProvider: DispatchersProvider,
    private val commonActionProcessor: CommonActionProcessor,
    private val sberPayProvider: SberPayProvider,
    private val sberPayResultObserver: SberPayResultObserver,
) : BaseViewModel(runner), DefaultLifecycleObserver {

    override val coroutineRunner: CoroutineRunner
        get() = runner

    /**
     * Holds the current polling job so onPause can cancel it; each onResume replaces it.
     */
    private var profileJob: Job? = null

    /**
     * Starts in Loading, so the first built items reflect loading before loadData runs; it must
     * stay declared before viewStateLiveData, whose initialiser reads it through buildItems.
     */
    private val payloadState = MutableStateFlow(ActivationPendingViewPayload(ScreenState.Loading()))

    /**
     * refreshViewState copies the current value, so if this ever became null every later update
     * would be dropped.
     */
    val viewStateLiveData = MutableLiveData<ActivationPendingViewState?>(
        ActivationPendingViewState(
            buildItems(),
            true,
        )
    )
    /**
     * Carries one-shot commands such as the error sheet.
     */
    val commandEvent = SingleLiveEvent<ActivationPendingViewCommand>()

    /**
     * Rebuilt on every refresh; SberPay availability is queried each time, not cached.
     */
    private fun buildItems() = uiDataMapper.mapItems(
        state = payloadState.value.state,
        isSberPayAvailable = sberPayProvider.isSberPayAvailable(),
    )

    /**
     * Swallows any upstream exception and completes the flow quietly, so a failing source ends its
     * listener without reaching the scope.
     */
    private fun <T> Flow<T>.ignoreError(): Flow<T> = catch { }

    /**
     * Each change event reloads everything, resetting the screen to Loading first.
     */
    private fun listenCardChanges() {
        bankCardsChangeInteractor.observeChanges()
            .onEach { loadData() }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Patches only the message inside existing Data; while Loading or Error the message is
     * dropped, and the next loadData reads it again through getStatusMessage.
     */
    private fun listenPromocodeChanged() {
        promocodeStatusInteractor.observeStatus()
            .onEach { message ->
                val data = payloadState.value.state as? ScreenState.Data<ActivationPendingData>
                if (data != null) {
                    payloadState.value = payloadState.value.copy(
                        state = data.copy(data.data.copy(statusMessage = message))
                    )
                    refreshViewState()
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * InProgress raises the loading flag, CardBoundedSuccess reloads everything, PayFailure,
     * PaySuccess and Empty clear the flag; flag changes only take effect when the state is Data.
     */
    private fun listenSberPay() {
        sberPayResultObserver.observe()
            .onEach { state ->
                when (state) {
                    SberPayResultState.CardBoundedSuccess -> {
                        loadData()
                    }
                    SberPayResultState.InProgress -> {
                        setLoading(true)
                    }
                    SberPayResultState.PayFailure -> {
                        stopLoading()
                    }
                    SberPayResultState.PaySuccess,
                    SberPayResultState.Empty -> {
                        setLoading(false)
                    }
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Given to ShowError as its action handler; the reload lambda is passed to handleActionId
     * together with the tapped action id.
     */
    private fun showErrorAction(actionId: String) {
        handleActionId(actionId) {
            loadData()
        }
    }

    /**
     * Loading is set and published before launching so the spinner shows at once; success replaces
     * it with fresh Data, failure stores Error and emits ShowError. Each call launches its own
     * coroutine, so the last one to finish decides the state.
     */
    private fun loadData() {
        payloadState.value = payloadState.value.copy(
            state = ScreenState.Loading()
        )
        refreshViewState()

        launchWithStrategy(
            state = viewModelScope,
            block = {
                val bankCardsInfo = withContext(dispatchersProvider.io()) {
                    // Only the card load runs on the IO dispatcher; after withContext returns, the
                    // status message is read and state written in the launching coroutine's
                    // context.
                    bankCardsDataInteractor.loadBankCardsInfo(isClearSelected = false)
                }
                payloadState.value = payloadState.value.copy(
                    state = ScreenState.Data(
                        ActivationPendingData(
                            cardsInfo = bankCardsInfo,
                            statusMessage = promocodeStatusInteractor.getStatusMessage(),
                        )
                    )
                )
                refreshViewState()
            },
            doOnError = { error ->
                payloadState.value = payloadState.value.copy(
                    state = ScreenState.Error(error)
                )
                refreshViewState()
                commandEvent.value = ActivationPendingViewCommand.ShowError(
                    error = errorMapper.toUiError(
                        error = error,
                        forStyle = DialogStyle.Sheet
                    ),
                    onAction = ::showErrorAction,
                )
            }
        )
    }

    /**
     * Builds a new Data from the payload and the flag, so any Data properties besides these take
     * constructor defaults, whereas stopLoading copies them.
     */
    private fun setLoading(isLoading: Boolean) {
        val data = payloadState.value.state as? ScreenState.Data<ActivationPendingData>
        if (data != null) {
            payloadState.value = payloadState.value.copy(
                state = ScreenState.Data(data.data, isLoading)
            )
            refreshViewState()
        }
    }

    /**
     * Clears the flag by copying, keeping every other field of the existing Data.
     */
    private fun stopLoading() {
        val data = payloadState.value.state as? ScreenState.Data<ActivationPendingData>
        if (data != null) {
            payloadState.value = payloadState.value.copy(
                state = data.copy(isLoading = false)
            )
            refreshViewState()
        }
    }

    // Polls the profile: first after 5 seconds, then every 30 seconds
    private fun startListenProfileChanged() {
        profileJob = flow {
            delay(5000)
            emit(Unit)
            // At 30 s per step, Int.MAX_VALUE repeats come to about 2,000 years, so in practice
            // the job ends only by cancellation from onPause or the scope.
            repeat(Int.MAX_VALUE) {
                delay(30000)
                emit(Unit)
            }
        }
            .onEach {
                // Rethrowing CancellationException keeps onPause's cancel working; other
                // exceptions are caught here, because letting them reach ignoreError would end the
                // flow and stop polling.
                try {
                    updateProfile()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failed check is skipped; polling continues with the next one.
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Opens SberPay in pay mode; the states sberPayResultObserver emits are handled in
     * listenSberPay.
     */
    private fun openSberPay() {
        coordinator.navigate(
            RegPath.SberPay(
                startParams = SberPayStartParams(
                    promoSlot = "reg",
                    destination = SberPayStartParams.Destination.Pay
                )
            )
        )
    }

    private fun cancelProfileListening() {
        // Does nothing when polling was never started.
        profileJob?.cancel()
    }

    /**
     * ACTIVE goes to main, DENY carries the deny reason, a duplicated account goes to merging,
     * ACTIVATION_PENDING stays put, and any other status is handed to the registration page;
     * navigate is called while still on the IO dispatcher.
     */
    private suspend fun updateProfile() {
        withContext(dispatchersProvider.io()) {
            val profile = getProfileInteractor.getProfile()
            val status = profile.account.status
            when (status) {
                ProfileStatus.ACTIVE -> coordinator.navigate(RegPath.Main)
                ProfileStatus.DENY -> coordinator.navigate(RegPath.Deny(profile.account.denyReason))
                ProfileStatus.DUPLICATED_ACCOUNT -> coordinator.navigate(RegPath.AccountMergeDuplicates)
                ProfileStatus.ACTIVATION_PENDING -> {}
                else -> coordinator.navigate(RegPath.RegistrationPage(status))
            }
        }
    }

    /**
     * Example: Loading gives isLoading true, Data with isLoading true gives true, Error gives
     * false; the items are rebuilt each time.
     */
    private fun refreshViewState() {
        viewStateLiveData.value = viewStateLiveData.value?.let { viewState ->
            val items = buildItems()
            val isLoading = if (payloadState.value.state is ScreenState.Loading) {
                true
            } else {
                (payloadState.value.state as? ScreenState.Data<*>)?.isLoading ?: false
            }
            viewState.copy(items, isLoading)
        }
    }

    /**
     * The listeners are launched before the first load, so a change arriving during it triggers
     * another loadData; then the stories screen is opened fullscreen on top.
     */
    override fun onInit() {
        super.onInit()
        listenCardChanges()
        listenPromocodeChanged()
        listenSberPay()
        loadData()
        coordinator.navigate(
            RegPath.InAppStories(
                storyGroupId = resourceManager.getString(R.string.x),
                fullscreen = true,
            )
        )
    }

    /**
     * Реагирует на нажатие кнопки назад
     */
    fun onUpClick() {
        // Navigates up only from Error; taps during Loading or Data are ignored.
        if (payloadState.value.state is ScreenState.Error) {
            coordinator.navigate(RegPath.Up)
        }
    }

    /**
     * Ids come from the mapper and the first match wins; the SberPay item is the one navigating
     * branch without an analytics event, and unknown ids go to commonActionProcessor.
     */
    fun onItemClick(data: ClickData) {
        when (data.id) {
            uiDataMapper.sberPayId()-> openSberPay()
            uiDataMapper.addCardId() -> {
                analytics.track(events.addCardClicked())
                coordinator.navigate(RegPath.AddCard)
            }
            uiDataMapper.promocodeId() -> {
                analytics.track(events.promocodeClicked())
                coordinator.navigate(RegPath.ActivatePromocode)
            }
            uiDataMapper.aboutId() -> {
                analytics.track(events.aboutClicked())
                coordinator.navigate(
                    RegPath.About(
                        DeliWebViewStartParams(
                            title = "",
                            url = uiDataMapper.aboutUrl(),
                        )
                    )
                )
            }
            else -> commonActionProcessor.process(data)
        }
    }

    /**
     * Stops profile polling whenever the screen leaves the foreground.
     */
    override fun onPause(owner: LifecycleOwner) {
        super<BaseViewModel>.onPause(owner)
        cancelProfileListening()
    }

    /**
     * Tracks the screen opening and starts a fresh polling job, so the first profile check comes 5
     * s after each resume.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        analytics.track(events.screenOpened())
        startListenProfileChanged()
    }
}
