/*
 * Tracks two separate load states, wallet balance and wallet details, in payloadFlow, and rebuilds
 * the view state from their combined state after every change. onInit starts both loads. Each load
 * sets Loading, does its work on the default dispatcher, then stores Data or Error and re-renders.
 * Subclasses supply fetchDetails and reloadScreen. One-off events such as scroll to top go out
 * through viewCommands, and header clicks either open currency history or hand the action to
 * commonActionProcessor.
 */
package ru.belnolor.wallet.presentation.common

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.presentation.common.data.WalletDataValidationError
import ru.belnolor.wallet.presentation.common.data.WalletScreenData
import ru.belnolor.wallet.presentation.common.mapper.WalletUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter
import ru.belnolor.util.android.utils.recycler.UiData

@Suppress("TooManyFunctions")
abstract class WalletCommonViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val walletRootUiDataMapper: WalletUiDataMapper,
    private val commonActionProcessor: CommonActionProcessor,
    private val activityManager: ActivityManager,
    private val currencyHistoryRouter: WalletCurrencyHistoryRouter,
    private val walletBalanceProvider: WalletBalanceProvider,
    private val walletBalanceRefresher: WalletBalanceRefresher,
    private val walletType: WalletType
) : BaseViewModel(coroutineRunner) {

    /**
     * Both states start as Loading. updateBalanceState and updateDetailsState each replace one
     * field through copy, so the other field keeps its last value.
     */
    protected val payloadFlow =
        createStateFlow(WalletCommonViewPayload(ScreenState.Loading(), ScreenState.Loading()))

    val viewCommands = createSharedFlow<WalletCommonViewCommand>()

    /**
     * The initial state is built at construction from the two Loading states, with scrolling
     * disabled. This initializer reads payloadFlow, so it must stay declared after payloadFlow, or
     * it would read an uninitialized property.
     */
    val viewStateLiveData = createLiveData(
        WalletCommonViewState(
            walletHeaderUiData = walletRootUiDataMapper.mapHeader(payloadFlow.value.combineStates()),
            uiItems = buildUiBlocks(),
            isScrollContentDisabled = true
        )
    )

    override fun onInit() {
        super.onInit()
        // Balance and details are launched as separate coroutines and neither waits for the other,
        // so one can be Data while the other is still Loading or Error.
        refreshWalletBalance()
        loadData()
    }

    private fun buildUiBlocks(): List<UiData> {
        return walletRootUiDataMapper.mapScreenItems(payloadFlow.value.combineStates())
    }

    private fun processHeaderAction(walletScreenData: WalletScreenData) {
        commonActionProcessor.dispatchAction(walletScreenData.detailsData.header?.mainActionButton?.action)
    }

    private fun emitScrollToTop() {
        if (payloadFlow.value.combineStates() is ScreenState.Data<*>) {
            viewCommands.tryEmit(WalletCommonViewCommand.ScrollContentToTop)
        }
    }

    /**
     * The payload is written before rendering, so updateViewState always combines the newest pair
     * of states.
     */
    private fun updateBalanceState(balanceDataState: ScreenState<WalletBalance>) {
        payloadFlow.value = payloadFlow.value.copy(balanceDataState = balanceDataState)
        updateViewState()
    }

    private fun updateDetailsState(detailsDataState: ScreenState<WalletDetailsData>) {
        payloadFlow.value = payloadFlow.value.copy(detailsDataState = detailsDataState)
        updateViewState()
    }

    fun onHeaderActionClick() {
        // Any Data state is cast to WalletScreenData. Other states give null, and the click does
        // nothing.
        val dataState = payloadFlow.value.combineStates() as? ScreenState.Data<WalletScreenData>

        dataState?.let { screenData ->
            activityManager.currentActivity
                ?.takeIf {
                    // Both a current activity and a non-null right button action are needed;
                    // otherwise the click is ignored. An Ok action opens currency history, and any
                    // other action is dispatched as is.
                    screenData.data?.detailsData?.header?.rightActionButton?.action != null
                }
                ?.let { activity ->
                    when (
                        val rightActionButton =
                            screenData.data?.detailsData?.header?.rightActionButton?.action
                    ) {
                        is UiBlockAction.Ok -> currencyHistoryRouter.openCurrencyHistory(activity)
                        else -> commonActionProcessor.dispatchAction(rightActionButton)
                    }
                }
        }
    }

    protected fun loadData() {
        // Setting Loading first replaces any earlier Error or Data for details before the fetch
        // starts.
        updateDetailsState(ScreenState.Loading())
        viewModelScope.launchWithStrategy(
            block = {
                val data = withContext(dispatchersProvider.default) {
                    fetchDetails()
                }
                updateDetailsState(ScreenState.Data(data))
                if (payloadFlow.value.combineStates() is ScreenState.Data<*>) {
                    emitScrollToTop()
                }
            },
            onError = { error ->
                updateDetailsState(ScreenState.Error(error))
            },
        )
    }

    /**
     * Called by loadData on the default dispatcher; the returned value becomes the details Data
     * state.
     */
    abstract suspend fun fetchDetails(): WalletDetailsData

    /**
     * Called from onRetry; what it reloads is up to the subclass.
     */
    abstract fun reloadScreen()

    fun onRetry() {
        reloadScreen()
    }

    open fun onItemClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data)
    }

    /**
     * Restarts only the loads that are in Error and leaves Loading or Data ones alone. Each
     * restarted load sets Loading synchronously, so the header check below reads the state after
     * those updates.
     */
    fun retryFailedLoads() {
        if (payloadFlow.value.balanceDataState is ScreenState.Error) {
            refreshWalletBalance()
        }
        if (payloadFlow.value.detailsDataState is ScreenState.Error) {
            loadData()
        }
        val walletHeaderUiData = payloadFlow.value.combineStates() as? ScreenState.Data<*>
        if (walletHeaderUiData != null) {
            // Dispatches the header's main action button action, which may be null.
            processHeaderAction(walletHeaderUiData.data as WalletScreenData)
        }
    }

    protected fun refreshWalletBalance() {
        updateBalanceState(ScreenState.Loading())
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) {
                    // The refresher runs first, and the provider is read only after it returns.
                    walletBalanceRefresher.refreshBalance()
                }

                walletBalanceProvider
                    .getBalance(walletType)
                    ?.let {
                        // updateBalanceState returns Unit, not null, so the elvis branch runs only
                        // when getBalance returns null for walletType. That case is stored as a
                        // WalletDataValidationError, not thrown.
                        updateBalanceState(ScreenState.Data(it))
                    }
                    ?: updateBalanceState(ScreenState.Error(WalletDataValidationError()))
                if (payloadFlow.value.combineStates() is ScreenState.Data<*>) {
                    emitScrollToTop()
                }
            },
            onError = { error ->
                updateBalanceState(ScreenState.Error(error))
            },
        )
    }

    /**
     * copy keeps the other view state fields; if the LiveData value is null, nothing is written.
     * Scrolling is disabled for every combined state except Data.
     */
    protected fun updateViewState() {
        val state = payloadFlow.value.combineStates()
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            walletHeaderUiData = walletRootUiDataMapper.mapHeader(state),
            uiItems = buildUiBlocks(),
            isScrollContentDisabled = state !is ScreenState.Data
        )
    }
}
