/*
 * Backs an older wallet screen with a bottom-sheet layout: it loads wallet screen data and the
 * balance in two separate coroutines and keeps both, along with layout measurements, in one
 * payload state flow. Each change to that payload is turned into a view state through the mapper,
 * and layout or scroll instructions are sent to the view as one-off commands. Subclasses supply
 * fetchWalletData and refreshWalletData. The view must report the root height, status bar height
 * and font scale before any height commands are emitted.
 */
package ru.belnolor.wallet.presentation.common.old

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.entity.WalletScreenData
import ru.belnolor.wallet.presentation.common.old.mapper.OldWalletCommonUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

/**
 * Base for wallet screens, parameterised by walletType, which chooses which balance is read and
 * how the header is built.
 */
@Deprecated("Deprecated, кошелек теперь имеет другой UI")
abstract class OldWalletCommonViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val walletRootUiDataMapper: OldWalletCommonUiDataMapper,
    private val commonActionProcessor: CommonActionProcessor,
    private val activityManager: ActivityManager,
    private val currencyHistoryRouter: WalletCurrencyHistoryRouter,
    private val walletBalanceProvider: WalletBalanceProvider,
    private val walletBalanceRefresher: WalletBalanceRefresher,
    private val walletType: WalletType,
) : BaseViewModel(coroutineRunner) {

    /**
     * Single source of truth for this screen; every setter below copies it and then rebuilds the
     * view state and heights from it. It must be declared before viewStateLiveData, because that
     * initializer reads it.
     */
    protected val payloadState =
        createStateFlow(OldWalletCommonViewPayload(null, null, true, true, 0, 0, 0, 1.0f))

    /**
     * Commands are pushed with tryEmit, so callers never suspend while emitting; the public
     * commands property exposes this same flow.
     */
    private val commandFlow = createSharedFlow<OldWalletCommonViewCommand>()
    val commands = commandFlow

    /**
     * The initial state is built from the initial payload and starts with loading shown and no
     * error.
     */
    val viewStateLiveData = createLiveData(
        OldWalletCommonViewState(
            walletHeaderUiData = walletRootUiDataMapper.buildHeader(
                walletCurrencyData = payloadState.value.walletScreenData,
                walletBalance = payloadState.value.walletBalance,
                isLoadingState = payloadState.value.isLoading,
                isValidData = payloadState.value.isReady,
                walletType = walletType
            ),
            uiItems = buildWalletItems(),
            isDataLoading = true,
            isDataErrorEnabled = false,
        )
    )

    private val peekHeight by lazy { Dimens.dimen64 }
    private val bottomPadding by lazy { Dimens.dimen20 }

    protected open val headerHeight by lazy { 156.dpToPx() }
    private val collapsedHeight by lazy { 212.dpToPx() }
    /**
     * Example: with scalableTextHeight at 40 and fontScale at 1.3, the extra is 12, so the height
     * is headerHeight plus 12 plus the additional-header height, if any.
     */
    private val expandedHeight: Int
        get() {
            val additionalHeight =
                if (payloadState.value.walletScreenData?.header?.additional != null) Dimens.additionalHeaderHeight else 0
            val scalableHeight = Dimens.scalableTextHeight
            // extra space needed by a font scale above 1, never negative
            val fontScaleExtra =
                (payloadState.value.fontScale * scalableHeight - scalableHeight).toInt().coerceAtLeast(0)
            return headerHeight + additionalHeight + fontScaleExtra
        }

    /**
     * Uses the expanded, content-driven height while loading or ready, and the fixed 212dp height
     * otherwise, which is the error case.
     */
    private val contentHeight
        get() = when {
            payloadState.value.isReady || payloadState.value.isLoading -> expandedHeight
            else -> collapsedHeight
        }

    override fun onInit() {
        super.onInit()

        // Both loads run at the same time; whichever finishes second sees both values set and
        // triggers the scroll to top.
        refreshWalletBalance()
        loadData()
    }

    /**
     * The fetched data is written without a direct view-state update; the setLoading(false) in
     * onFinish rebuilds the view state and heights afterwards.
     */
    private fun loadData() {
        setLoading(true)

        viewModelScope.launchWithStrategy(
            block = {
                val screenData = withContext(dispatchersProvider.default) { fetchWalletData() }
                payloadState.value = payloadState.value.copy(walletScreenData = screenData)
                if (payloadState.value.isReady) {
                    scrollContentToTopIfLoaded()
                }
            },
            onFinish = { setLoading(false) },
        )
    }

    /**
     * Reads the balance for walletType only after the refresher call has completed, so it picks up
     * the refreshed value.
     */
    private fun refreshWalletBalance() {
        setRefreshing(true)
        payloadState.value = payloadState.value.copy(isBalanceLoading = true)
        updateViewState()

        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchersProvider.default) { walletBalanceRefresher.refreshBalance() }
                val walletBalance = walletBalanceProvider.getBalance(walletType)

                payloadState.value = payloadState.value.copy(walletBalance = walletBalance)
                if (payloadState.value.isReady) {
                    scrollContentToTopIfLoaded()
                }
            },
            onFinish = { setRefreshing(false) },
        )
    }

    /**
     * Keeps the other fields of the current view state and replaces only the header, the items and
     * the loading and error flags. It does nothing if the LiveData has no value.
     */
    protected fun updateViewState() {
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            walletHeaderUiData = walletRootUiDataMapper.buildHeader(
                walletCurrencyData = payloadState.value.walletScreenData,
                walletBalance = payloadState.value.walletBalance,
                isLoadingState = payloadState.value.isLoading,
                isValidData = payloadState.value.isReady,
                walletType = walletType
            ),
            uiItems = buildWalletItems(),
            isDataLoading = payloadState.value.isLoading,
            isDataErrorEnabled = !payloadState.value.isReady,
        )
    }

    /**
     * Does nothing until both the balance and the screen data are present, so a single scroll
     * happens once loading is complete.
     */
    private fun scrollContentToTopIfLoaded() {
        if (payloadState.value.walletBalance == null || payloadState.value.walletScreenData == null) {
            return
        }

        commandFlow.tryEmit(OldWalletCommonViewCommand.ScrollContentToTop)
    }

    private fun buildWalletItems() = walletRootUiDataMapper.buildScreenItems(
        walletCurrencyData = payloadState.value.walletScreenData,
        walletBalance = payloadState.value.walletBalance,
        isLoadingState = payloadState.value.isLoading,
        isValidData = payloadState.value.isReady,
    )

    private fun setRefreshing(enabled: Boolean) {
        payloadState.value = payloadState.value.copy(isBalanceLoading = enabled)
        updateViewState()
        updateContentHeight()
    }

    private fun setLoading(enabled: Boolean) {
        payloadState.value = payloadState.value.copy(isWalletDataLoading = enabled)
        updateViewState()
        updateContentHeight()
    }

    private fun processMainAction(action: UiBlockAction?) {
        commonActionProcessor.dispatchAction(action)
    }

    /**
     * Skipped until onRootHeightChanged has reported a non-zero height. Example: rootHeight 2000,
     * contentHeight 600, statusBar 80, bottomPadding 20 gives activeContentHeight 680 and
     * headerDynamicHeight 1340; scrollableHeight is 2000 when ready and 1340 otherwise.
     */
    private fun updateContentHeight() {
        if (payloadState.value.rootHeight == 0) return

        val statusBarHeight = payloadState.value.statusBarHeight
        val activeContentHeight = contentHeight + statusBarHeight
        val headerDynamicHeight = payloadState.value.rootHeight - activeContentHeight + bottomPadding
        val scrollableHeight =
            if (payloadState.value.isReady) payloadState.value.rootHeight else headerDynamicHeight
        payloadState.value = payloadState.value.copy(headerHeight = activeContentHeight)
        commandFlow.tryEmit(
            OldWalletCommonViewCommand.SetContentHeight(
                headerDynamicHeight,
                scrollableHeight,
                activeContentHeight,
                statusBarHeight,
            )
        )
    }

    abstract suspend fun fetchWalletData(): WalletScreenData

    abstract fun refreshWalletData()

    /* ------------------ Listeners ------------------ */

    open fun onItemClick(clickData: ClickData) {
        commonActionProcessor.dispatchAction(clickData)
    }

    /**
     * Does nothing without a current activity or a history action. An Ok action opens currency
     * history, and any other action goes to the common processor.
     */
    fun onActionClick() {
        val activity = activityManager.currentActivity
        val historyAction = payloadState.value.walletScreenData?.historyAction?.action

        if (activity == null || historyAction == null) return

        if (historyAction is UiBlockAction.Ok) currencyHistoryRouter.openCurrencyHistory(activity)
        else processMainAction(historyAction)
    }

    fun onRetryClick() {
        refreshWalletData()
    }

    /**
     * Ignored unless the data is ready. Example: slideOffset 0.5, contentHeight 600, statusBar 80,
     * bottomPadding 20, peekHeight 64 gives scrollableOffset −330 and rightProgressOffset −72.
     */
    fun onSlideOffsetChanged(slideOffset: Float) {
        if (!payloadState.value.isReady) return

        val statusBarHeight = payloadState.value.statusBarHeight
        val scrollableOffset = (contentHeight + statusBarHeight - bottomPadding) * -slideOffset
        val rightProgressOffset = (peekHeight + statusBarHeight) * (slideOffset - 1)
        commandFlow.tryEmit(
            OldWalletCommonViewCommand.SetScrollOffset(
                scrollableOffset,
                slideOffset,
                rightProgressOffset
            )
        )
    }

    fun onRootHeightChanged(rootHeight: Int) {
        payloadState.value = payloadState.value.copy(rootHeight = rootHeight)
        updateContentHeight()
    }

    /**
     * Starts only the missing loads. The button action is dispatched only when both values were
     * already present when this was called, and not after the loads it starts.
     */
    fun ensureDataLoaded() {
        val hasBalance = payloadState.value.walletBalance != null
        val hasData = payloadState.value.walletScreenData != null

        if (!hasBalance) refreshWalletBalance()
        if (!hasData) loadData()

        if (hasBalance && hasData) {
            processMainAction(payloadState.value.walletScreenData?.button?.action)
        }
    }

    fun onFontScaleChanged(fontScale: Float) {
        payloadState.value = payloadState.value.copy(fontScale = fontScale)
        updateContentHeight()
    }

    /**
     * The status bar height is recorded once: the first non-zero top sticks, and a top of 0 leaves
     * the value open to later updates.
     */
    fun onScrollTopChanged(top: Int) {
        if (payloadState.value.statusBarHeight != 0) return

        payloadState.value = payloadState.value.copy(statusBarHeight = top)
        updateContentHeight()
    }
}
