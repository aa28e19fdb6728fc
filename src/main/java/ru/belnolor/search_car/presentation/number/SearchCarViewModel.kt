/*
 * Runs the car-number search screen around a single text input whose state is held by the
 * text-area payload manager. On init it sends the screen-opened event, focuses the input and
 * builds the item list through the mapper from the start params and the input's payload. Clicks
 * from the list go through the common action processor: accept navigates to the car card with the
 * typed text, and input interactions go back to the payload manager. Its results either rebuild
 * the list or emit a keyboard command. Because the payload manager owns the input state, the list
 * is rebuilt after every change to it.
 */
package ru.belnolor.search_car.presentation.number

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplinkType
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.search_car.data.AnalyticsSender
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.presentation.number.mapper.SearchCarUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

class SearchCarViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: SearchCarStartParams.Destination.Number,
    private val coordinator: Coordinator<SearchCarPath>,
    private val uiDataMapper: SearchCarUiDataMapper,
    private val textAreaPayloadManager: TextAreaPayloadManager,
    private val analyticsSender: AnalyticsSender,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * The initial state must be non-null: updateViewState only calls withItems on an existing
     * value, so a null start would stay null on every rebuild.
     */
    private val viewStateLiveData: MutableLiveData<SearchCarViewState> =
        createLiveData(SearchCarViewState(listOf()))

    private val commandFlow: MutableSharedFlow<SearchCarViewCommand> = createSharedFlow()

    val commands: MutableSharedFlow<SearchCarViewCommand>
        get() = commandFlow
    val viewState: MutableLiveData<SearchCarViewState>
        get() = viewStateLiveData

    override fun onInit() {
        super.onInit()
        analyticsSender.sendScreenOpened()

        // Focus is requested before the first build, so the first payload read for the list
        // already carries it.
        textAreaPayloadManager.focusInput(uiDataMapper.getInputId())
        updateViewState()
    }

    override fun onPaused() {
        super.onPaused()
        textAreaPayloadManager.saveState()
    }

    fun onBackPressed() {
        analyticsSender.sendBackClick()
        closeScreen()
    }

    fun onActionClick(data: ClickData) {
        // The accept button opens the car; the input's own clicks come back unhandled with their
        // interaction.
        commonActionProcessor.dispatchAction(
            actionData = data,
            onAcceptAction = { openCarCard() },
            onUnhandledAction = { payload ->
                if (payload is TextInputHolderInteraction) {
                    startTextInput(payload)
                }
            },
        )
    }

    /**
     * Only hiding the keyboard is acted on. The input loses focus and the list is rebuilt, while
     * showing the keyboard changes nothing here.
     */
    fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (!visible) {
            textAreaPayloadManager.unfocusAll()
            updateViewState()
        }
    }

    private fun closeScreen() {
        coordinator.navigate(SearchCarPath.Exit)
    }

    private fun openCarCard() {
        // The payload is looked up by the same fixed id the mapper gives the input item. A null
        // current input becomes an empty string, so the deeplink always gets a number, which may
        // be empty when no minimum length disables the button.
        val inputPayload = textAreaPayloadManager.getPayload(uiDataMapper.getInputId())

        coordinator.navigate(
            SearchCarPath.CarCard(
                DeliDeeplink.CarCard(
                    number = inputPayload.currentInput.orEmpty(),
                    type = DeliDeeplinkType.Single,
                    source = "search_car"
                )
            )
        )
    }

    private fun startTextInput(payload: TextInputHolderInteraction) {
        // The callback acts only on results for this screen's input id and ignores results for any
        // other id. Text changes rebuild the list, and keyboard toggles become a command on the
        // shared flow.
        textAreaPayloadManager.handleInteraction(payload) { result ->
            if (result.inputId == uiDataMapper.getInputId()) {
                when (result) {
                    is TextInputInteractionResult.HandleTextInput -> updateViewState()
                    is TextInputInteractionResult.ToggleKeyboard ->
                        commandFlow.tryEmit(SearchCarViewCommand.ToggleKeyboard(result.show))
                }
            }
        }
        // The list is rebuilt once more after handing over the interaction, whether or not the
        // callback has run.
        updateViewState()
    }

    /**
     * Items are rebuilt from the placeholder, the minimum length and the input's current payload,
     * then placed into the existing state through withItems.
     */
    private fun updateViewState() {
        val currentViewState = viewStateLiveData.value

        viewStateLiveData.value = currentViewState?.withItems(
            uiDataMapper.createItems(
                params.placeholder,
                params.minInputLength,
                textAreaPayloadManager.getPayload(uiDataMapper.getInputId())
            )
        )
    }
}
