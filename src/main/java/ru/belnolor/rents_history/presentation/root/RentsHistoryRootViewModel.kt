/*
 * Runs the ride and payment history screen with two tabs. A state flow of
 * RentsHistoryRootViewPayload holds the selected tab, the lock flag, the unpaid counters and the
 * first-visit flags for each tab. Every change writes a copy into that flow, then updateState
 * renders it into a LiveData. Selected tabs come from clicks, pager positions or a new start
 * destination, and all but clicks republish the tab. Unpaid counters stream in from observers
 * started in onInit.
 */
package ru.belnolor.rents_history.presentation.root

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.domain.interactor.tabs.RentsSelectedTabsPublisher
import ru.belnolor.rents_history.domain.interactor.unpaid.RentsUnpaidDataObserver
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.presentation.root.mapper.RentsHistoryHostUiDataMapper
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError

internal class RentsHistoryRootViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val coordinator: Coordinator<RentsHistoryPath>,
    params: RentsHistoryStartParams,
    private val unpaidDataObserver: RentsUnpaidDataObserver,
    private val tabsPublisher: RentsSelectedTabsPublisher,
    private val uiDataMapper: RentsHistoryHostUiDataMapper,
    private val events: RentsHistoryEvents,
    private val analytics: Analytics,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds all changing screen data, and the locked and selectedTabId getters read from it. It
     * must be declared before stateLiveData, because that initializer calls those getters.
     * Counters start as empty strings and both first-visit flags start true.
     */
    private val payloadFlow = createStateFlow(
        RentsHistoryRootViewPayload(
            lock = false,
            selectedTabId = params.destination.getTabId(),
            countUnpaidRides = "",
            countUnpaidPayments = "",
            paymentsTabSelectFirstTime = true,
            ridesTabSelectFirstTime = true,
        )
    )
    private val stateLiveData = createLiveData(
        RentsHistoryRootViewState(
            pageHeaderTabsData = uiDataMapper.buildHeaderTabs(
                selectedTabId,
                payloadFlow.value.countUnpaidRides,
                payloadFlow.value.countUnpaidPayments
            ),
            lockLoader = locked,
        )
    )

    /**
     * Runs after both property initializers, so the start tab is already in the payload when it is
     * published and checked for a first visit.
     */
    init {
        tabsPublisher.publishSelectedTab(selectedTabId)
        trackFirstTimeSelection()
    }

    /**
     * The counters stay as empty strings until the observers started here emit.
     */
    override fun onInit() {
        super.onInit()
        observeUnpaidData()
    }

    fun getStateLiveData(): MutableLiveData<RentsHistoryRootViewState> = stateLiveData

    fun onBackPressed() {
        // While the payload is locked, back presses are ignored.
        if (locked) return
        navigateUp()
    }

    fun onTabClick(data: ClickData) {
        actionProcessor.dispatchAction(data) { _ ->
            val item = data.payload
            // Only clicks whose payload is TabData change the tab. Unlike selectTab, this path
            // neither publishes the tab nor tracks a first visit.
            if (item is TabData) {
                payloadFlow.value = payloadFlow.value.copy(selectedTabId = item.id)
                updateState()
            }
        }
    }

    /**
     * Выбор вкладки по позиции: 0 — поездки, иначе — платежи
     */
    fun selectTab(position: Int) {
        payloadFlow.value = payloadFlow.value.copy(
            selectedTabId = if (position == 0) ID_TAB_RIDES else ID_TAB_PAYMENTS
        )
        updateState()
        // Tracking runs after the payload holds the new tab, because trackFirstTimeSelection
        // compares against selectedTabId.
        trackFirstTimeSelection()
        tabsPublisher.publishSelectedTab(selectedTabId)
    }

    fun updateStartDestination(params: RentsHistoryStartParams) {
        // Unlike selectTab, this change sends no first-visit analytics.
        payloadFlow.value = payloadFlow.value.copy(selectedTabId = params.destination.getTabId())
        updateState()
        tabsPublisher.publishSelectedTab(selectedTabId)
    }

    private fun navigateUp() {
        coordinator.navigate(RentsHistoryPath.Up)
    }

    private val locked: Boolean
        get() = payloadFlow.value.lock

    private val selectedTabId: String
        get() = payloadFlow.value.selectedTabId

    private fun RentsHistoryStartParams.Destination.getTabId(): String {
        // Detail destinations open the same tab as their list, so RideDetails yields the rides tab
        // id. Because this when is returned, it must cover every Destination, and a new subtype
        // fails compilation here.
        return when (this) {
            is RentsHistoryStartParams.Destination.Rides,
            is RentsHistoryStartParams.Destination.RideDetails,
            -> uiDataMapper.getRidesTabId()

            is RentsHistoryStartParams.Destination.Payments,
            is RentsHistoryStartParams.Destination.PaymentDetails,
            -> uiDataMapper.getPaymentsTabId()
        }
    }

    private fun observeUnpaidData() {
        // The two counters are collected independently in viewModelScope. Each emission updates
        // only its own field, then re-renders the whole header.
        unpaidDataObserver.observeUnpaidRides().onEach { ridesCount ->
            payloadFlow.value = payloadFlow.value.copy(countUnpaidRides = ridesCount)
            updateState()
        }.ignoreError().launchIn(viewModelScope)

        unpaidDataObserver.observeUnpaidPayments().onEach { paymentsCount ->
            payloadFlow.value = payloadFlow.value.copy(countUnpaidPayments = paymentsCount)
            updateState()
        }.ignoreError().launchIn(viewModelScope)
    }

    private fun trackFirstTimeSelection() {
        val ridesFirstTime = payloadFlow.value.ridesTabSelectFirstTime
        val paymentsFirstTime = payloadFlow.value.paymentsTabSelectFirstTime
        // Fires at most once per tab. Starting on rides tracks the rides event in init, and
        // selectTab(1) then tracks payments. A later selectTab(0) tracks nothing, because the
        // rides flag is already false.
        when {
            selectedTabId == uiDataMapper.getRidesTabId() && ridesFirstTime -> {
                analytics.track(events.ridesHistoryEvent())
                payloadFlow.value = payloadFlow.value.copy(ridesTabSelectFirstTime = false)
            }
            selectedTabId == uiDataMapper.getPaymentsTabId() && paymentsFirstTime -> {
                analytics.track(events.paymentsHistoryEvent())
                payloadFlow.value = payloadFlow.value.copy(paymentsTabSelectFirstTime = false)
            }
        }
    }

    private fun updateState() {
        // Both fields are recomputed from the current payload, so callers change the payload first
        // and then call this.
        stateLiveData.value = stateLiveData.value?.copy(
            pageHeaderTabsData = uiDataMapper.buildHeaderTabs(
                selectedTabId,
                payloadFlow.value.countUnpaidRides,
                payloadFlow.value.countUnpaidPayments
            ),
            lockLoader = locked,
        )
    }

    companion object {
        private const val ID_TAB_RIDES = "id_tab_rides"
        private const val ID_TAB_PAYMENTS = "id_tab_payments"
    }
}
