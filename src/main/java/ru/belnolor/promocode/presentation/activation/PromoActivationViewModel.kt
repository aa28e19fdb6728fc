/*
 * Drives a bottom sheet where the user enters a promo code and submits it for activation. Typed
 * text is trimmed and stored in payloadFlow, and an observer turns it into enabled and error flags
 * in viewStateFlow. Each state change calls updateState so the sheet rebuilds its header, input
 * and button. On submit, a feature toggle picks one of two activation paths. The result then
 * becomes toasts, navigation through the coordinator, or one-shot commands posted to
 * singleLiveEvent.
 */
package ru.belnolor.promocode.presentation.activation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ru.belnolor.common.data.dto.response.payload.Command
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.getOrElse
import ru.belnolor.promocode.domain.entity.PromoCodeActivationResult
import ru.belnolor.promocode.domain.interactor.PromoCodeInteractor
import ru.belnolor.promocode.presentation.activation.mapper.PromoActivationToastFactory
import ru.belnolor.promocode.presentation.activation.mapper.PromoActivationUIDataMapper
import ru.belnolor.promocode.presentation.router.PromoCodePath
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse

internal class PromoActivationViewModel(
    private val promoCodeInteractor: PromoCodeInteractor,
    private val dispatchersProvider: DispatchersProvider,
    private val uiDataMapper: PromoActivationUIDataMapper,
    private val textInputPayloadManager: TextInputPayloadManager,
    private val coordinator: Coordinator<PromoCodePath>,
    private val toastFactory: PromoActivationToastFactory,
    private val toastManager: ToastManager,
) : DeliSheetViewModel() {

    /**
     * Carries one-shot commands to the view, such as closing the sheet or showing and hiding the
     * keyboard.
     */
    val singleLiveEvent = createEventLiveData<PromoActivationViewCommand>()
    /**
     * Holds the trimmed input text and whether the content is being built for the first time;
     * submit and navigation read the code from here.
     */
    private val payloadFlow = createStateFlow(PromoActivationViewPayload(isFirstInitialization = true))
    /**
     * Holds the button's enabled state, the loading flag and the error highlight that the UI
     * builders read.
     */
    private val viewStateFlow = createMutableStateFlow(PromoActivationViewState())

    private val viewState get() = viewStateFlow.value

    /**
     * Runs the commands in list order. Close asks the view to go back, HighlightField disables the
     * button and marks the input as an error, Open is handed to openScreen, and any other command
     * is ignored.
     */
    private fun handleCommands(commands: List<Command>) {
        commands.forEach {
            when (it) {
                Command.Close -> {
                    singleLiveEvent.postValue(PromoActivationViewCommand.Back)
                }
                is Command.HighlightField -> {
                    viewStateFlow.update {
                        it.copy(isActionEnabled = false, hasError = true)
                    }
                }
                is Command.Open -> openScreen(it.screen)
                else -> Unit
            }
        }
    }

    private fun handleError(error: Throwable) {
        // A toast appears only when the factory returns one for this error; otherwise the error is
        // dropped.
        toastFactory.toastForError(error)?.let(toastManager::show)
    }

    /**
     * Each input change enables the button only for non-blank text and clears any error highlight.
     * Because the text is trimmed first, typing only spaces stores an empty string and keeps the
     * button disabled.
     */
    private fun observeToInput() {
        payloadFlow.mapLatest {
            viewStateFlow.update { state ->
                state.copy(isActionEnabled = it.userInputValue.isNotBlank(), hasError = false)
            }
        }.launchIn(viewModelScope)
    }

    private fun observeToState() {
        // mapLatest cancels an unfinished rebuild when a newer state arrives, so only the latest
        // state is rendered.
        viewStateFlow.mapLatest { updateState() }.launchIn(viewModelScope)
    }

    private fun onSubmit() {
        // The code is read when the button is tapped, so edits made during the request do not
        // change what is sent.
        val code = payloadFlow.value.userInputValue
        viewModelScope.launchWithStrategy(
            block = {
                viewStateFlow.update { it.copy(isLoading = true) }
                val promoCodeResult = withContext(dispatchersProvider.default) {
                    promoCodeInteractor.activate(code)
                }

                when (promoCodeResult) {
                    is PromoCodeActivationResult.ActivationResult -> {
                        showSduiToast(promoCodeResult.notification)
                        // When the code was applied, the 2000 ms wait keeps the toast on screen
                        // before commands such as Close dismiss the sheet.
                        if (promoCodeResult.isApplied) delay(2000L)
                        handleCommands(promoCodeResult.commands.filterIsInstance<Command>())
                    }
                    is PromoCodeActivationResult.Commands -> {
                        handleCommands(promoCodeResult.commands.filterIsInstance<Command>())
                    }
                    is PromoCodeActivationResult.ActivationError -> {
                        // An activation error produces no toast here; any feedback comes only from
                        // the modular sheet, if it holds data.
                        handleModularSheet(promoCodeResult.modularSheet)
                    }
                    is PromoCodeActivationResult.Legacy -> {}
                }
            },
            onError = { handleError(it) },
            onFinish = { viewStateFlow.update { it.copy(isLoading = false) } }
        )
    }

    private fun onSubmitLegacy() {
        // Any result that is not Legacy becomes null, so no toast is shown, yet the sheet still
        // waits 2000 ms and goes back.
        val code = payloadFlow.value.userInputValue
        viewModelScope.launchWithStrategy(
            block = {
                viewStateFlow.update { it.copy(isLoading = true) }
                withContext(dispatchersProvider.default) {
                    promoCodeInteractor.activate(code) as? PromoCodeActivationResult.Legacy
                }
                    ?.notification
                    ?.let(toastFactory::mapBlock)
                    ?.let(toastManager::show)
                delay(2000L)
                singleLiveEvent.postValue(PromoActivationViewCommand.Back)
            },
            onError = {
                toastFactory.toastForError(it)?.let(toastManager::show)
                viewStateFlow.update { state ->
                    state.copy(isActionEnabled = false, hasError = true)
                }
            },
            onFinish = {
                viewStateFlow.update { it.copy(isLoading = false) }
            }
        )
    }

    private fun handleModularSheet(modularSheet: ModularSheetJson) {
        // Sheets of any type other than Data are ignored, and no navigation happens.
        if (modularSheet is ModularSheetJson.Data) {
            coordinator.navigate(
                PromoCodePath.ModularSheet(
                    detailsStartParams = DetailsStartParams(
                        payload = DetailsStartParams.Payload.Json(modularSheet.jsonValue),
                    ),
                ),
            )
        }
    }

    private fun showSduiToast(notification: SduiToast) {
        val toast = toastFactory.mapSduiToast(notification)
        toastManager.show(toast)
    }

    private fun openScreen(screen: Command.Open.Screen) {
        // Only the subscription screen is handled, and it receives the code currently in the
        // input.
        if (screen == Command.Open.Screen.PromoCodeSubscription) {
            coordinator.navigate(PromoCodePath.Subscription(payloadFlow.value.userInputValue))
        }
    }

    fun onTextInputInteraction(clickData: ClickData) {
        // The click payload must be a TextInputInteraction; any other payload makes the cast
        // throw.
        textInputPayloadManager.handleInteraction(clickData.payload as TextInputInteraction) {
            when (it) {
                is TextInputInteractionResult.HandleTextInput -> payloadFlow.update { state ->
                    state.copy(userInputValue = it.text.trim())
                }
                is TextInputInteractionResult.ToggleKeyboard -> singleLiveEvent.postValue(
                    PromoActivationViewCommand.ToggleKeyboard(isVisible = it.show),
                )
            }
        }
    }

    /**
     * The id must match the "id_submit" branch in onItemClick, or taps on the button are not
     * handled.
     */
    override fun getButtonsUiData() = uiDataMapper.submitButton(
        id = "id_submit",
        isEnabled = viewState.isActionEnabled,
        isLoading = viewState.isLoading,
    )

    /**
     * forceFocus is true only on the first build, because the flag is cleared right after. For
     * example, the first call requests focus and later calls pass false.
     */
    override fun getContentUiData() = uiDataMapper.textInput(
        id = "promo_code_input",
        hasError = viewState.hasError.orFalse(),
        isEnabled = !viewState.isLoading,
        forceFocus = payloadFlow.value.isFirstInitialization
    ).also {
        payloadFlow.update {
            it.copy(isFirstInitialization = false)
        }
    }

    override fun getHeaderData(): BottomSheetHeaderData = uiDataMapper.header()

    /**
     * Starts the input and state observers again each time the content is reset.
     */
    override fun onContentReset() {
        super.onContentReset()
        observeToInput()
        observeToState()
    }

    override fun onItemClick(data: ClickData) {
        when (data.dataId) {
            "id_submit" -> {
                // The PromoCodeBff toggle decides whether activation goes through onSubmitLegacy
                // or onSubmit.
                Feature.PromoCodeBff.getOrElse({ onSubmitLegacy() }, { onSubmit() })
            }
        }
    }

    companion object
}
