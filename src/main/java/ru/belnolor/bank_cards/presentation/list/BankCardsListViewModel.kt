/*
 * Drives the bank cards list screen. A private payload holds the screen state, the id of the card
 * being edited and whether the SberPay app can pay; every change to it is followed by
 * updateViewState, which rebuilds the public viewState through the mapper. On init it tracks the
 * section, subscribes to card changes and SberPay results, and loads the cards. Item and dialog
 * clicks go through the action processor to SberPay navigation or to the edit, make-primary and
 * delete card actions. Failures keep or restore the last data and send a retryable ShowError
 * command.
 */
package ru.belnolor.bank_cards.presentation.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.entity.SberPayInfo
import ru.belnolor.bank_cards.domain.exceptions.CardDeleteException
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.presentation.list.mapper.BankCardsListUiDataMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.screens.data.interactor.ScreensInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse
import timber.log.Timber

internal class BankCardsListViewModel(
    private val runner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val startParams: BankCardsListStartParams?,
    private val uiDataMapper: BankCardsListUiDataMapper,
    private val cardsInteractor: BankCardsInteractor,
    private val cardsChangeInteractor: BankCardsChangeInteractor,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<BankCardsPath>,
    private val analytics: Analytics,
    private val cardsEvents: BankCardsEvents,
    private val screensInteractor: ScreensInteractor,
    private val actionProcessor: CommonActionProcessor,
    private val sberPayProvider: SberPayProvider,
    private val sberPayResultObserver: SberPayResultObserver
) : BaseViewModel(runner) {

    /**
     * Starts in Loading with an empty editable card id and the SberPay flag off until the first
     * successful load sets it.
     */
    private val payload: ViewPayload<BankCardsListViewPayload> =
        createViewPayload(BankCardsListViewPayload(ScreenState.Loading<BankCardsInfo>(), "", false))

    /**
     * Matches the initial Loading payload. updateViewState copies viewState.value with a safe
     * call, so it relies on this initial non-null value.
     */
    val viewState: MutableLiveData<BankCardsListViewState> =
        createOnActiveLiveData(
            BankCardsListViewState(
                uiItems = emptyList(),
                hasAction = false,
                hasLoader = true,
                actionEnabled = true
            )
        )

    /**
     * One-shot commands the view consumes: edit dialogs and error messages with their retry
     * callbacks.
     */
    val commandEvent: SingleLiveEvent<BankCardsListViewCommand> = createEventLiveData<BankCardsListViewCommand>()

    override fun onInit() {
        super.onInit()
        analytics.track(cardsEvents.sectionEvent(startParams?.analyticsSectionParameter))
        // Both flows are collected in viewModelScope, so they stay active until the scope is
        // cancelled.
        listenAddCard()
        listenSberPay()
        loadData {
            // The screen action loads only after the first successful load and only without a
            // sberPaySource. A retry after a failed load calls loadData without this callback, so
            // the action is then never loaded.
            if (startParams?.sberPaySource.isNullOrEmpty()) {
                loadScreenAction()
            }
        }
    }

    fun addCard() {
        analytics.track(cardsEvents.screenEvent())
        coordinator.navigate(BankCardsPath.Add(true))
    }

    fun clearQuery() {
        // Clears the card marked by processActionEdit, so the mapper no longer builds items for it
        // as the edited card.
        payload.value = payload.value.copy(editableCardId = "")
        updateViewState()
    }

    fun exitOnError() {
        // Does nothing in the Loading or Data state.
        if (payload.value.screenState is ScreenState.Error<*>) {
            coordinator.navigate(BankCardsPath.Exit)
        }
    }

    fun onItemClicked(data: ClickData) {
        // The processor hands the resolved action to the lambda. Actions of other types fall
        // through the when and are ignored. A card action is chosen by data.dataId, not by the
        // card.
        actionProcessor.dispatchAction(data) { action ->
            when (action) {
                is SberPayInfo -> openSberPay()
                is BankCard -> processCardAction(data.dataId, action)
            }
        }
    }

    /**
     * Runs only while data is shown, refreshes the flag and rebuilds the items from it.
     */
    fun onPayCheckRequested() {
        (payload.value.screenState as? ScreenState.Data<*>)?.let {
            // The payload is read again after the check resumes, so changes made while it ran are
            // kept and only the flag is replaced.
            viewModelScope.launchWithStrategy {
                val isSberAppInstalled = sberPayProvider.isReadyForPay()
                payload.value = payload.value.copy(isSberAppInstalled = isSberAppInstalled)
                updateViewState()
            }
        }
    }

    private fun processActionEdit(card: BankCard) {
        val dialogUiState = uiDataMapper.buildDialog(card = card)
        // Dialog clicks return through onItemClicked, so its buttons reach processCardAction with
        // their own ids.
        commandEvent.value = BankCardsListViewCommand.ShowDialog(dialogUiState, ::onItemClicked)
        payload.value = payload.value.copy(editableCardId = card.id)
        updateViewState()
    }

    private fun processCardAction(actionId: String, actionData: BankCard) = when (actionId) {
        // Ids are compared with the mapper's ids; any other id does nothing.
        uiDataMapper.editId -> processActionEdit(actionData)
        uiDataMapper.makePrimaryId -> makeCardPrimary(actionData)
        uiDataMapper.deleteId -> deleteCard(actionData)
        else -> Unit
    }

    /**
     * Has no effect in Loading or Error. It builds a new Data around the same cards with the given
     * updating flag.
     */
    private fun setLoading(isLoading: Boolean) {
        (payload.value.screenState as? ScreenState.Data<BankCardsInfo>)?.let { data ->
            payload.value = payload.value.copy(screenState = ScreenState.Data(data.data, isLoading))
            updateViewState()
        }
    }

    private fun hideLoading() {
        // Unlike setLoading, copy keeps every other Data field and clears only updating; outside
        // Data the result is null and nothing changes.
        val screenState: ScreenState.Data<BankCardsInfo>? =
            (payload.value.screenState as? ScreenState.Data<BankCardsInfo>)
                ?.copy(updating = false)

        screenState?.let { data ->
            payload.value = payload.value.copy(screenState = data)
            updateViewState()
        }
    }

    private fun makeCardPrimary(card: BankCard) {
        // This snapshot is taken before updating is set, so onError puts back the state exactly as
        // it was, or Error if the list was not in Data.
        val data = payload.value.screenState as? ScreenState.Data<BankCardsInfo>
        data?.let {
            payload.value = payload.value.copy(screenState = ScreenState.Data(data = data.data, updating = true))
            updateViewState()
        }

        // On success the returned info replaces the list, and updating falls back to its default.
        // A retry runs the whole method again, including the overlay.
        viewModelScope.launchWithStrategy(
            block = {
                val info = withContext(dispatchers.default) { cardsInteractor.setDefaultCard(card.id) }
                payload.value = payload.value.copy(screenState = ScreenState.Data(data = info))
                updateViewState()
            },
            onError = { e ->
                payload.value = payload.value.copy(screenState = data ?: ScreenState.Error(e))
                updateViewState()

                commandEvent.value = BankCardsListViewCommand.ShowError(
                    errorMapper.toUiError(error = e, retryable = true),
                    onActionClick = { actionId -> actionId.runIfRetry { makeCardPrimary(card) } }
                )
            }
        )
    }

    private fun deleteCard(card: BankCard) {
        // Same snapshot and restore scheme as makeCardPrimary.
        val data = payload.value.screenState as? ScreenState.Data<BankCardsInfo>
        data?.let {
            payload.value = payload.value.copy(screenState = ScreenState.Data(data = it.data, updating = true))
            updateViewState()
        }

        viewModelScope.launchWithStrategy(
            block = {
                val info = withContext(dispatchers.default) { cardsInteractor.deleteCard(card.id) }
                payload.value = payload.value.copy(screenState = ScreenState.Data(data = info))
                updateViewState()
            },
            onError = { e ->
                payload.value = payload.value.copy(screenState = data ?: ScreenState.Error(e))
                updateViewState()

                commandEvent.value = BankCardsListViewCommand.ShowError(
                    errorMapper.toUiError(
                        error = e,
                        cancellable = e !is CardDeleteException,
                        retryable = true
                    ),
                    onActionClick = { actionId -> actionId.runIfRetry { deleteCard(card) } }
                )
            }
        )
    }

    private fun listenAddCard() {
        // Each emitted change reloads with force = true. Like any loadData call, it first moves
        // the screen to Loading.
        cardsChangeInteractor.observeChanges()
            .onEach { loadData(force = true) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun listenSberPay() {
        sberPayResultObserver.results
            .onEach { result ->
                when (result) {
                    // A bound card reloads the list, InProgress shows the updating overlay and the
                    // other results clear it. On PayFailure, hideLoading keeps the other Data
                    // fields.
                    SberPayResultState.CardBoundedSuccess -> loadData()
                    SberPayResultState.Empty -> setLoading(false)
                    SberPayResultState.InProgress -> setLoading(true)
                    SberPayResultState.PayFailure -> hideLoading()
                    SberPayResultState.PaySuccess -> setLoading(false)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Runs the first load, change reloads, SberPay reloads and retries. The retry in onError drops
     * both force and onSuccess.
     */
    private fun loadData(
        force: Boolean = false,
        onSuccess: (() -> Unit)? = null
    ) {
        // Loading comes first, so the list shows the loader and no action until the result
        // arrives.
        payload.value = payload.value.copy(screenState = ScreenState.Loading())
        updateViewState()

        viewModelScope.launchWithStrategy(
            block = {
                val info = withContext(dispatchers.default) {
                    cardsInteractor.loadCards(force)
                }
                val isSberAppInstalled = sberPayProvider.isReadyForPay()

                payload.value = payload.value.copy(
                    screenState = ScreenState.Data(info),
                    isSberAppInstalled = isSberAppInstalled
                )
                updateViewState()

                onSuccess?.invoke()
            },
            onError = { e ->
                payload.value = payload.value.copy(screenState = ScreenState.Error(e))
                updateViewState()

                commandEvent.value = BankCardsListViewCommand.ShowError(
                    errorMapper.toUiError(error = e, retryable = true, forStyle = DialogStyle.Sheet),
                    onActionClick = { actionId -> actionId.runIfRetry { loadData() } }
                )
            }
        )
    }

    /**
     * Always opens SberPay with the fixed source "settings".
     */
    private fun openSberPay() = coordinator.navigate(BankCardsPath.SberPay(SberPayStartParams("settings")))

    private fun loadScreenAction() {
        // The "payment-methods" action is dispatched with no click handler, and a failure is only
        // logged, leaving the screen state unchanged.
        viewModelScope.launchWithStrategy(
            block = {
                val screenAction = withContext(dispatchers.default) {
                    screensInteractor.getScreenAction("payment-methods")
                }
                actionProcessor.dispatchAction(screenAction)
            },
            onError = { e ->
                Timber.e(e)
            }
        )
    }

    private fun updateViewState() {
        val currentPayload = payload.value
        val screenState = currentPayload.screenState
        // Worked values: Data with updating = true gives hasAction true, hasLoader true and
        // actionEnabled false. Loading gives false, true, true. Error gives false, false, true.
        val hasAction = screenState is ScreenState.Data<*>
        val isUpdating = (screenState as? ScreenState.Data<*>)?.updating.orFalse()
        val hasLoader = screenState is ScreenState.Loading<*> || isUpdating
        val actionEnabled = !isUpdating

        viewState.value = viewState.value?.copy(
            uiItems = uiDataMapper.buildItems(screenState, currentPayload.isSberAppInstalled, currentPayload.editableCardId),
            hasAction = hasAction,
            hasLoader = hasLoader,
            actionEnabled = actionEnabled
        )
    }
}
