/*
 * Drives a fine-details screen. It loads fine info off the main thread into a private state flow,
 * and after each state write it rebuilds a separate UI state flow through the mapper. Payment
 * results for this debt, and overlay signals for fines, both trigger a reload; a successful
 * payment also emits a one-off event. User events start payment through the action processor, are
 * delegated as actions, or copy text. Closing goes through the coordinator.
 */
package ru.belnolor.rents_history.presentation.fine_info

import actions.RentsHistoryActionProcessor
import analytics.Analytics
import androidx.lifecycle.LifecycleOwner
import checkout.FineInfoPaymentParams
import debts.PaymentResultObserver
import domain.RentsHistoryAction
import erroractions.handleErrorAction
import errorui.ErrorUiMapper
import errorviews.ErrorPresentation
import events.RentsHistoryEvents
import fines.FineInfoData
import fines.PaymentInfo
import flows.createEventFlow
import flows.createStateFlow
import flows.createUiStateFlow
import interactors.FinesInteractor
import items.FineItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import mappers.FineInfoUiDataMapper
import navigation.Coordinator
import overlay.PaymentOverlayObserver
import overlay.PaymentOverlayPublisher
import params.FineInfoParams
import payment.DebtType
import payment.OperationType
import payment.PaymentResult
import providers.DispatchersProvider
import providers.ResourceManager
import resource.DataState
import routes.RentsHistoryRoute
import ru.belnolor.core.viewmodel.BaseViewModel
import runner.CoroutineRunner
import state.FineInfoState
import state.FineInfoUiState
import ui.FineInfoEvent
import ui.FineInfoItem
import utils.orFalse

class FineInfoViewModel(
  private val params: FineInfoParams,
  override val coroutineRunner: CoroutineRunner,
  private val fineInfoUiDataMapper: FineInfoUiDataMapper,
  private val finesInteractor: FinesInteractor,
  private val dispatchersProvider: DispatchersProvider,
  private val errorUiMapper: ErrorUiMapper,
  private val coordinator: Coordinator<RentsHistoryRoute>,
  private val debtsUnpaidPayResultObserver: PaymentResultObserver,
  private val rentsHistoryActionProcessor: RentsHistoryActionProcessor,
  private val paymentOverlayPublisher: PaymentOverlayPublisher,
  private val paymentOverlayObserver: PaymentOverlayObserver,
  private val resourceManager: ResourceManager,
  private val rentsHistoryEvents: RentsHistoryEvents,
  private val analytics: Analytics,
) : BaseViewModel(coroutineRunner) {
  /**
   * Holds the raw load result plus two flags. isPaymentInProgress drops every onEvent call and is
   * passed to buildFines. isProcessing mirrors a Loading payment result and blocks onDismiss.
   */
  private val state: MutableStateFlow<FineInfoState> = createStateFlow(
    FineInfoState(
      data = DataState.Loading(),
      isPaymentInProgress = false,
      isProcessing = false,
    ),
  )

  /**
   * Built with the same builders as updateUiState, so it reads state during construction; it must
   * stay declared after state, since initialisers run in declaration order.
   */
  val uiState: MutableStateFlow<FineInfoUiState> = createUiStateFlow(
    FineInfoUiState(
      fineInfoItems = buildFineInfoItems(),
      fines = buildFineItems(),
      statusMessage = fineInfoUiDataMapper.map(state.value.data),
      hasFines = hasFinesData(),
      isProcessing = isProcessing(),
    ),
  )

  /**
   * Carries one-off events (error dialog, payment success), emitted with tryEmit from
   * non-suspending callbacks.
   */
  val eventChannel: MutableSharedFlow<FineInfoViewModelEvent> = createEventFlow()

  private fun loadData(
  ) {
    // Resets to Loading before each fetch, so a retry, an overlay signal or a successful payment
    // shows loading instead of the previous result; both flags are kept.
    state.value =
      state.value.copy(
        data = DataState.Loading(),
      )
    updateUiState()
    // On failure, data becomes Error and isPaymentInProgress is cleared. An error dialog event is
    // then emitted whose retry action calls loadData again through handleErrorAction.
    coroutineRunner.run(
      block = {
        val data = withContext(dispatchersProvider.io()) {
          // params.id() is passed as unpaidId and params.number() as fineId; the fetch runs on the
          // io dispatcher.
          finesInteractor.fetchFineInfo(
            unpaidId = params.id(),
            fineId = params.number(),
          )
        }
        if (data.status is FineInfoData.Status.Unpaid) {
          // Tracked on every successful load of an unpaid fine, so each reload of an unpaid fine
          // tracks again.
          analytics.track(rentsHistoryEvents.paymentEvent())
        }
        state.value = state.value.copy(
          data = DataState.Success(data),
        )
        updateUiState()
      },
      onError = { error ->
        state.value = state.value.copy(
          data = DataState.Error(error),
          isPaymentInProgress = false,
        )
        updateUiState()
        eventChannel.tryEmit(
          FineInfoViewModelEvent.ShowErrorDetails(
            errorUiMapper.map(error, canRetry = true, presentation = ErrorPresentation.Dialog),
            { message ->
              handleErrorAction(message) { loadData() }
            },
          )
        )
      },
      name = "data",
    )
  }

  /**
   * Reloads only for FINE signals; the collection is launched into the block's own scope.
   */
  private fun observePaymentOverlay() {
    coroutineRunner.run(
      block = {
        paymentOverlayObserver.observe()
          .filter { type -> type == DebtType.FINE }
          .onEach { loadData() }
          .launchIn(this)
      },
      name = "debts_payment_overlay",
    )
  }

  private fun observePaymentResult() {
    // Ignores results whose debtId differs from params.id(). For example, Loading sets
    // isProcessing true and blocks dismiss, while Success sets it false, emits the success message
    // and reloads.
    coroutineRunner.run(
      block = {
        debtsUnpaidPayResultObserver.observe()
          .filter { result -> result.debtId() == params.id() }
          .onEach { payResult ->
            state.value = state.value.copy(
              isProcessing = payResult is PaymentResult.Loading,
            )
            updateUiState()
            if (payResult is PaymentResult.Success) {
              eventChannel.tryEmit(
                FineInfoViewModelEvent.ShowPaymentSuccess(
                  fineInfoUiDataMapper.paymentSuccessMessage()
                )
              )
              loadData()
            }
          }
          .launchIn(this)
      },
      name = "debts_payment_result",
    )
  }

  /**
   * Routes to payment as a FINE debt with the DETAILS operation, using the id, humanId and price
   * of the given payment info.
   */
  private fun openPayment(payInfo: PaymentInfo) {
    coordinator.route(
      RentsHistoryRoute.Payment(
        FineInfoPaymentParams(
          status = DebtType.FINE,
          operationType = OperationType.DETAILS,
          id = payInfo.id(),
          humanId = payInfo.humanId(),
          price = payInfo.price()
        )
      )
    )
  }

  /**
   * uiState is not derived automatically, so every state write must be followed by this call or
   * the screen shows stale values.
   */
  private fun updateUiState() {
    uiState.value = uiState.value.copy(
      fineInfoItems = buildFineInfoItems(),
      fines = buildFineItems(),
      statusMessage = fineInfoUiDataMapper.map(state.value.data),
      hasFines = hasFinesData(),
      isProcessing = isProcessing(),
    )
  }

  fun onDismiss() {
    // Dismissal is ignored while a payment result is Loading.
    if (state.value.isProcessing) return
    notifyCloseRequested()
  }

  fun onErrorAction() {
    // Closes only when the load failed; in any other state it does nothing.
    if (state.value.data is DataState.Error) {
      notifyCloseRequested()
    }
  }

  fun onEvent(data: FineInfoEvent) {
    if (state.value.isPaymentInProgress) return
    // A PaymentInfo payload goes to the processor with callbacks that either route to payment or
    // publish the fines overlay. Other payloads are copied only when the type is "copy" and the
    // payload is a String.
    when (val action = data.payload()) {
      is PaymentInfo -> rentsHistoryActionProcessor.showPayment(
        payInfo = action,
        onPayment = { openPayment(action) },
        onOpenPaymentOverlay = { paymentOverlayPublisher.publish(DebtType.FINE) }
      )

      is RentsHistoryAction -> rentsHistoryActionProcessor.process(action = action)
      else -> {
        if (data.type() == "copy") {
          resourceManager.copyToClipboard(data.payload() as String)
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Starts the first load before subscribing to payment results and overlay signals.
    loadData()
    observePaymentResult()
    observePaymentOverlay()
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    // Re-attaches the overlay publisher for fines on every resume.
    paymentOverlayPublisher.attach(DebtType.FINE)
  }

  private fun notifyCloseRequested() {
    coordinator.route(RentsHistoryRoute.Close)
  }

  private fun buildFineItems(): List<FineItem> {
    // Null unless the load succeeded; the mapper receives null while loading or after an error.
    val data = (state.value.data as? DataState.Success<FineInfoData>)?.value
    return fineInfoUiDataMapper.buildFines(data, state.value.isPaymentInProgress)
  }

  private fun isProcessing(): Boolean = state.value.isProcessing

  /**
   * True only for a successful load with non-empty items; Loading, Error or null items give false.
   */
  private fun hasFinesData(): Boolean = (state.value.data as? DataState.Success<FineInfoData>)?.value?.items?.isNotEmpty().orFalse()

  private fun buildFineInfoItems(): List<FineInfoItem> {
    return fineInfoUiDataMapper.buildInfoItems(state.value.data)
  }

  private companion object
}
