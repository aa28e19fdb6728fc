/*
 * Drives the car search screen, whose state is a list of items that the mapper builds from the
 * start params and from the text input the payload manager holds between onStart and onStop.
 * Clicks are routed by key or payload type. Text input interactions go to the payload manager, and
 * each result either rebuilds the state or emits a keyboard command. The accept key opens a car
 * card deeplink built from the entered text.
 */
package ru.belnolor.search_car.presentation

import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.mutableLiveDataOf
import ru.belnolor.core.viewmodel.extensions.singleEventFlow
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplinkType
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteraction
import ru.belnolor.design_system.components.text_input_holder.data.TextInputHolderInteractionResult
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteractionResult
import ru.belnolor.search_car.data.AnalyticsSender
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.presentation.mapper.SearchCarUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

/**
 * Search for a car by number
 */
class SearchCarViewModel(
    private val coroutineRunner: CoroutineRunner,
    private val params: SearchCarStartParams,
    private val coordinator: Coordinator,
    private val uiDataMapper: SearchCarUiDataMapper,
    private val payloadManager: TextAreaPayloadManager,
    private val analyticsSender: AnalyticsSender,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * updateState copies this with a safe call, so if the value ever became null, every later
     * update would stay null.
     */
    val viewState = mutableLiveDataOf(SearchCarViewState(items = emptyList()))
    /**
     * Commands are sent with tryEmit from handleInteractionResult, which does not suspend.
     */
    val eventFlow = singleEventFlow<SearchCarViewCommand>()

    override fun getCoroutineRunner(): CoroutineRunner = coroutineRunner

    override fun onStart() {
        super.onStart()
        analyticsSender.screenOpen()
        // The manager is started with the mapper's input id before updateState, because
        // updateState reads the text input for that id.
        payloadManager.start(uiDataMapper.getInputId())
        updateState()
    }

    override fun onStop() {
        super.onStop()
        payloadManager.stop()
    }

    fun onBackPressed() {
        analyticsSender.backPressEvent()
        exit()
    }

    fun onClick(clickData: ClickData) {
        val payload = clickData.payload
        // The accept key is checked before the payload, so an accept click opens the car card
        // whatever its payload; all other clicks go to the shared action processor.
        when {
            clickData.key == "accept" -> openCarCard()
            payload is TextInputHolderInteraction -> onTextInputInteraction(payload)
            else -> actionProcessor.handleClick(clickData)
        }
    }

    fun onKeyboardVisibilityChanged(visible: Boolean) {
        // Only hiding the keyboard matters: the manager is told, and the items are rebuilt.
        // Showing it is ignored.
        if (!visible) {
            payloadManager.onKeyboardHidden()
            updateState()
        }
    }

    private fun exit() {
        coordinator.navigate(SearchCarPath.Exit)
    }

    private fun openCarCard() {
        val textInput = payloadManager.getTextInput(uiDataMapper.getInputId())
        coordinator.navigate(
            SearchCarPath.CarCard(
                carDeeplink = DeliDeeplink.CarCard(
                    plateNumber = textInput.text.orEmpty(),
                    type = DeliDeeplinkType.Single,
                    originTag = "search_car"
                ),
            )
        )
    }

    private fun onTextInputInteraction(payload: TextInputHolderInteraction) {
        payloadManager.handleInteraction(payload, ::handleInteractionResult)
        updateState()
    }

    private fun handleInteractionResult(result: TextInputHolderInteractionResult) {
        // Results for any other input id are ignored, because the screen has only the mapper's
        // input.
        if (result.inputId != uiDataMapper.getInputId()) return
        when (result) {
            is TextInputInteractionResult.HandleTextInput -> updateState()
            is TextInputInteractionResult.ToggleKeyboard ->
                eventFlow.tryEmit(SearchCarViewCommand.ToggleKeyboard(result.show))
        }
    }

    private fun updateState() {
        viewState.value = viewState.value?.copy(
            items = uiDataMapper.mapItems(
                enabledAuthorization = params.enabledAuthorization,
                enabledSearchByNumber = params.enabledSearchByNumber,
                textInput = payloadManager.getTextInput(uiDataMapper.getInputId()),
            )
        )
    }
}
