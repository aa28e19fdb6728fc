/*
 * Drives a bottom sheet that lists payment methods for the stage in the start params and lets the
 * user pick one, edit a card, or add a card through SberPay. All screen state is one ScreenState
 * kept in payloadFlow. It changes only through setState, which then calls the inherited
 * updateState. The header, content, buttons, loading and lock getters all read that state through
 * the UI data mapper. onInit starts the first repo load and subscribes to SberPay results, card
 * additions, card edit actions and, behind a feature toggle, promised payment state. Each of these
 * reloads the list, toggles the updating flag or publishes a selection. Repo failures switch the
 * state to Error and emit a ShowError command whose retry repeats the failed call.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents
import ru.belnolor.bank_cards.domain.entity.PaymentCardEditAction
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodPayloadParams
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodPublisher
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardEditActionObserver
import ru.belnolor.bank_cards.domain.interactor.list.PaymentCardListPublisher
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.bank_cards.navigation.params.PaymentCardEditStartParams
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.navigation.payment_methods.PaymentMethodsRouter
import ru.belnolor.bank_cards.presentation.payment_methods.list.mapper.PaymentMethodsUiDataMapper
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.components.sheets.single_sheet.SheetLockStrategy
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.domain.entity.PromisedPaymentState
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStateObserver

internal class PaymentMethodsViewModel(
    private val startParams: PaymentMethodsStartParams,
    override val coroutineRunner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val router: PaymentMethodsRouter,
    private val repo: PaymentMethodsRepo,
    private val errorUiMapper: ErrorUiMapper,
    private val uiDataMapper: PaymentMethodsUiDataMapper,
    private val commonActionProcessor: CommonActionProcessor,
    private val sberPayResultObserver: SberPayResultObserver,
    private val bankCardsChangeInteractor: BankCardsChangeInteractor,
    private val paymentMethodPublisher: PaymentMethodPublisher,
    private val paymentCardListPublisher: PaymentCardListPublisher,
    private val paymentCardEditActionObserver: PaymentCardEditActionObserver,
    private val promisedPaymentStateObserver: PromisedPaymentStateObserver,
    private val fieldSerializer: FieldSerializer,
    private val analytics: Analytics,
    private val bankCardsEvents: BankCardsEvents,
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Starts in Loading, so the content stays locked and the full loader shows until the first
     * repo result arrives.
     */
    private val payloadFlow = createStateFlow(
        PaymentMethodsViewPayload(state = ScreenState.Loading())
    )

    /**
     * One-shot commands for the view; in this class it only carries error dialogs built by the
     * three repo-calling methods.
     */
    val commandEvent = createEventLiveData<PaymentMethodsViewCommand>()

    override fun onInit() {
        super.onInit()
        trackSection()
        // The payload already starts in Loading, but going through setState also triggers
        // updateState, so the sheet shows the locked loading state before any data arrives.
        setState(ScreenState.Loading())
        loadPaymentMethods()
        listenSberPay()
        listenAddCard()
        // Without the toggle there is no subscription, so a promised payment success never selects
        // that method or closes the sheet.
        if (Feature.PromisedPayment.isEnabled()) {
            listenPromisedPaymentState()
        }
        listenCardEditActions()
    }

    override fun getButtonsUiData() = uiDataMapper.buildActionButtons(payloadFlow.value.state)

    override fun getContentUiData() = uiDataMapper.buildScreenItems(payloadFlow.value.state)

    override fun getHeaderData(): BottomSheetHeaderData {
        return uiDataMapper.buildHeader(payloadFlow.value.state)
    }

    /**
     * The full loader shows for Loading, and also for Data whose updating flag is true, for
     * example while SberPay reports InProgress; Error and settled Data show none.
     */
    override fun getLoadingState(): SheetLoadingState {
        val state = payloadFlow.value.state
        val isUpdating = (state as? ScreenState.Data<*>)?.updating.orFalse()
        return if (state !is ScreenState.Loading<*> && !isUpdating) {
            SheetLoadingState.None
        } else {
            SheetLoadingState.Full
        }
    }

    override fun getLockStrategy(): SheetLockStrategy {
        return SheetLockStrategy.LockAll
    }

    /**
     * Only the initial Loading state locks content; a Data refresh with updating set keeps items
     * clickable under the full loader.
     */
    override fun isContentLocked(): Boolean {
        return payloadFlow.value.state is ScreenState.Loading<*>
    }

    /**
     * The tap is resolved to an action key; changing the method also requires a Tap action,
     * because only that carries the additionalPayload read by changePaymentMethod.
     */
    override fun onItemClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data) { actionData ->
            val actionKey = commonActionProcessor.resolveActionKey(data)
            when {
                actionKey == ACTION_KEY_ADD_SBER_PAY -> {
                    openSberPay()
                }

                actionKey == ACTION_KEY_CHANGE_PAYMENT_METHOD && actionData is ControlUiBlockAction.Tap -> {
                    changePaymentMethod(actionData)
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * A null or non-numeric id becomes null rather than failing, so "42" publishes 42 and "abc"
     * publishes null. Closing afterwards makes publishing the final step of a selection.
     */
    private fun publishChange(type: PaymentMethodType, dataId: String? = null) {
        val idInt = runCatching { dataId?.toInt() }.getOrNull()
        paymentMethodPublisher.publish(PaymentMethodChangedData(type, idInt))
        close()
    }

    /**
     * Removal runs on the default dispatcher; only after it succeeds are card list subscribers
     * notified and the list reloaded. On failure, retry repeats the delete, and a dismiss whose
     * dataId is empty reloads the list instead of closing.
     */
    private fun deleteCard(cardId: String) {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    repo.removeCard(cardId)
                }
                paymentCardListPublisher.publish()
                loadPaymentMethods()
            },
            onError = { throwable ->
                setState(ScreenState.Error(throwable))
                commandEvent.value = PaymentMethodsViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error = throwable,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { actionId ->
                            actionId.runIfRetry { deleteCard(cardId) }
                        },
                        dismissAction = { data -> if (data.dataId.isEmpty()) loadPaymentMethods() }
                    )
            }
        )
    }

    /**
     * Any serializer exception, or a result of another type, yields null, which
     * changePaymentMethod treats as no payload.
     */
    private fun parsePayload(field: SerializedField): PaymentMethodPayloadParams? {
        return runCatching {
            fieldSerializer.deserialize(field) as? PaymentMethodPayloadParams
        }.getOrNull()
    }

    /**
     * Each change event republishes the card list and reloads; ignoreError keeps a failing
     * upstream from breaking the subscription.
     */
    private fun listenAddCard() {
        bankCardsChangeInteractor
            .observeChanges()
            .onEach {
                paymentCardListPublisher.publish()
                loadPaymentMethods()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * SetMain routes to setMainCard; every other action kind routes to deleteCard with the same
     * card id.
     */
    private fun listenCardEditActions() {
        paymentCardEditActionObserver
            .observe()
            .onEach { action ->
                when (action) {
                    is PaymentCardEditAction.SetMain -> {
                        setMainCard(action.cardId)
                    }
                    else -> {
                        deleteCard(action.cardId)
                    }
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * Only Success reacts: it publishes PROMISED_PAYMENT with a null id and closes the sheet.
     */
    private fun listenPromisedPaymentState() {
        promisedPaymentStateObserver
            .observeState()
            .onEach { state ->
                if (state is PromisedPaymentState.Success) {
                    publishChange(PaymentMethodType.PROMISED_PAYMENT)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * InProgress raises the updating flag and Empty or PaySuccess lowers it. PayFailure clears it
     * through resetUpdating. A bound card triggers the same republish and reload as a card
     * addition.
     */
    private fun listenSberPay() {
        sberPayResultObserver
            .results
            .onEach { sberPayResultState ->
                when (sberPayResultState) {
                    SberPayResultState.CardBoundedSuccess -> {
                        paymentCardListPublisher.publish()
                        loadPaymentMethods()
                    }

                    SberPayResultState.InProgress -> setLoading(true)
                    SberPayResultState.PayFailure -> resetUpdating()

                    SberPayResultState.Empty,
                    SberPayResultState.PaySuccess -> setLoading(false)
                }
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    /**
     * setLoading(true) only marks updating when Data is already shown; from Loading or Error the
     * state stays as is until the new Data replaces it. Unlike the other error dialogs, dismissing
     * this one with an empty dataId closes the sheet.
     */
    private fun loadPaymentMethods() {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                setLoading(true)
                val data = withContext(dispatchers.default) {
                    repo.getPaymentMethods(startParams.stage)
                }
                setState(ScreenState.Data(data))
            },
            onError = { throwable ->
                setState(ScreenState.Error(throwable))
                commandEvent.value = PaymentMethodsViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error = throwable,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { actionId ->
                            // Retry loads the methods again (the sheet's onContentReset is a no-op here).
                            actionId.runIfRetry { loadPaymentMethods() }
                        },
                        dismissAction = { data -> if (data.dataId.isEmpty()) close() }
                    )
            }
        )
    }

    /**
     * A missing or unparsable payload, or an unknown type, falls back to WALLET. For example, no
     * payload gives type WALLET and card null, so publishChange(WALLET, null) runs.
     */
    private fun changePaymentMethod(actionData: ControlUiBlockAction.Tap) {
        val params = actionData.additionalPayload?.let(::parsePayload)
        val type = PaymentMethodType.fromValue(params?.type.orEmpty()) ?: PaymentMethodType.WALLET
        val card = params?.bankCard

        // A card of type CARD opens the edit screen unless the stage is Rent. In Rent the same tap
        // selects the card directly and closes the sheet.
        val canEditPaymentCard = card != null &&
            type == PaymentMethodType.CARD &&
            startParams.stage !is PaymentMethodStage.Rent

        if (canEditPaymentCard) {
            router.openPaymentCardEdit(PaymentCardEditStartParams(card))
            return
        }

        publishChange(type, card?.cardId)
    }

    /**
     * The explicit analytics section parameter wins; without it the stage value is tracked.
     */
    private fun trackSection() {
        analytics.track(bankCardsEvents.sectionEvent(startParams.analyticsSectionParameter ?: startParams.stage.value))
    }

    /**
     * The card fetch runs first, so if it throws, nothing is published and the error dialog offers
     * a retry of the whole step. Unlike publishChange, this keeps the sheet open and reloads the
     * list.
     */
    private fun setMainCard(cardId: String) {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    repo.getCard(cardId)
                }
                val idInt = runCatching { cardId.toInt() }.getOrNull()
                paymentMethodPublisher.publish(PaymentMethodChangedData(PaymentMethodType.CARD, idInt))
                loadPaymentMethods()
            },
            onError = { throwable ->
                setState(ScreenState.Error(throwable))
                commandEvent.value = PaymentMethodsViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error = throwable,
                            retryable = true,
                            forStyle = DialogStyle.Sheet
                        ),
                        onActionClick = { actionId ->
                            actionId.runIfRetry { setMainCard(cardId) }
                        },
                        dismissAction = { data -> if (data.dataId.isEmpty()) loadPaymentMethods() }
                    )
            }
        )
    }

    /**
     * Does nothing unless Data is shown; otherwise it rewrites the same data with the given
     * updating flag, which getLoadingState reads.
     */
    private fun setLoading(isLoading: Boolean) {
        val data = payloadFlow.value.state as? ScreenState.Data ?: return
        setState(
            ScreenState.Data(
                data.data,
                isLoading
            )
        )
    }

    /**
     * The only writer of payloadFlow; replacing the state and then calling updateState keeps what
     * the sheet shows in step with the payload.
     */
    private fun setState(state: ScreenState<PaymentMethodListData>) {
        payloadFlow.value = payloadFlow.value.withState(state)
        updateState()
    }

    /**
     * Clears the updating flag while keeping the loaded data; any non-Data state is left
     * unchanged.
     */
    private fun resetUpdating() {
        val data = payloadFlow.value.state as? ScreenState.Data
        if (data != null) {
            setState(data.copy(updating = false))
        }
    }

    private fun openSberPay() {
        // The section constant is passed so the SberPay flow can tag its analytics with this
        // sheet.
        router.openSberPay(SberPayStartParams(ANALYTICS_SHEET_SECTION))
    }

    /**
     * The action keys are compared against the key resolved from each clicked item.
     */
    private companion object {
        private const val ACTION_KEY_ADD_SBER_PAY = "addSberPay"
        private const val ACTION_KEY_CHANGE_PAYMENT_METHOD = "changePaymentMethod"
        private const val ANALYTICS_SHEET_SECTION = "payment-methods"
    }
}
