/*
 * Loads the details of one point of interest for a bottom-sheet screen and turns them into
 * observable view state. On init, loadData sets the payload to loading and fetches the details on
 * the IO dispatcher. A Hint result stores the header, content and button blocks and marks the
 * point as viewed. Any other result sends a hide command. Every payload change is written under a
 * lock on the payload, and updateViewState then rebuilds the LiveData state from it. On failure
 * the screen switches to the error state and emits a dialog command whose retry reruns the load.
 */
package ru.belnolor.poi.presentation.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.poi.navigation.info.PoiInfoPath
import ru.belnolor.poi.navigation.info.PoiInfoStartParams
import ru.belnolor.poi.presentation.info.mapper.PoiInfoUiDataMapper
import ru.belnolor.poi.ui.info.data.PoiInfoDataState
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy

class PoiInfoViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: PoiInfoStartParams,
    private val uiDataMapper: PoiInfoUiDataMapper,
    private val poiInteractor: PoiInteractor,
    private val poiInvalidationTrigger: PoiInvalidationTrigger,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<PoiInfoPath>,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Holds the load stage and the fetched blocks, and is the only input to updateViewState. It
     * starts in LOAD_INFO with no data.
     */
    private val viewPayload: ViewPayload<PoiInfoViewPayload> =
        createViewPayload(PoiInfoViewPayload(PoiInfoDataState.LOAD_INFO, null))

    /**
     * The initial state matches the payload's starting stage: a stub title, a locked sheet,
     * loading content from the mapper and no buttons.
     */
    val viewState: MutableLiveData<PoiInfoViewState> = createMutableLiveData(
        PoiInfoViewState(
            header = ToolbarUiData(titleStub = true),
            sheetLocked = true,
            contentUiItems = uiDataMapper.toContent(null, PoiInfoDataState.LOAD_INFO),
            buttonsUiItems = emptyList(),
            visible = true
        )
    )

    /**
     * Carries one-shot commands to the view: hiding the sheet or showing an error dialog.
     */
    val viewCommand: SingleLiveEvent<PoiInfoViewCommand> = createSingleLiveEvent()

    override fun onInit() {
        super.onInit()
        // Until this load produces a result, the view shows only the initial placeholder state.
        loadData()
    }

    /**
     * Only asks the view to hide the sheet; the screen exits later, when the view reports back
     * through onSheetHidden.
     */
    fun onHideRequested() {
        sendHideCommand()
    }

    /**
     * The sheet is gone: the screen closes.
     */
    fun onSheetHidden() {
        coordinator.navigate(PoiInfoPath.Exit)
    }

    /**
     * An Ok action closes the sheet through the same hide path; every other payload goes to the
     * shared action processor.
     */
    fun onBlockClicked(clickData: ClickData) {
        if (clickData.payload is UiBlockAction.Ok) {
            sendHideCommand()
        } else {
            commonActionProcessor.dispatchAction(clickData)
        }
    }

    /**
     * Also used for retry, so it resets the stage to LOAD_INFO first; a retry after an error then
     * locks and shows the sheet again.
     */
    private fun loadData() {
        synchronized(viewPayload) {
            viewPayload.value = viewPayload.value.copy(dataState = PoiInfoDataState.LOAD_INFO)
        }
        updateViewState()
        // The first lambda performs the request and the second handles its failure.
        launchWithStrategy(viewModelScope, {
            val openResult = withContext(Dispatchers.IO) {
                poiInteractor.getPoiDetails(params.poiId)
            }
            // Only a Hint result carries content to show. Any other action hides the sheet and
            // leaves the payload in LOAD_INFO.
            when (val action = openResult.action) {
                is UiBlockAction.Hint -> {
                    synchronized(viewPayload) {
                        viewPayload.value = viewPayload.value.copy(
                            dataState = PoiInfoDataState.DONE,
                            poiInfo = PoiInfoViewPayload.PoiInfo(
                                header = action.titledDetails.headerBlock,
                                items = action.titledDetails.contentBlocks,
                                buttons = action.titledDetails.actionsBlocks.filterIsInstance<ActionButtonUiBlock>()
                            )
                        )
                    }
                    // Uses the id from the result, not params.poiId. It runs as a separate
                    // coroutine, so rendering the details does not wait for it.
                    markPoiAsViewed(openResult.id)
                    updateViewState()
                }
                else -> sendHideCommand()
            }
        }, { error ->
            synchronized(viewPayload) {
                // ERROR_INFO makes updateViewState set visible to false, which hides the sheet
                // content while the error dialog is shown.
                viewPayload.value = viewPayload.value.copy(dataState = PoiInfoDataState.ERROR_INFO)
            }
            updateViewState()
            viewCommand.setValue(
                PoiInfoViewCommand.ShowError(
                    uiError = errorMapper.toUiError(
                        error = error,
                        retryable = true,
                        forStyle = DialogStyle.Sheet
                    ),
                    onActionClick = { command: String ->
                        // Any dialog command other than retry closes the screen
                        if (command == "retry") {
                            loadData()
                        } else {
                            coordinator.navigate(PoiInfoPath.Exit)
                        }
                    }
                )
            )
        })
    }

    /**
     * The empty error handler ignores failures, so a failed mark leaves the displayed details
     * unchanged. Invalidation is triggered only when the interactor's result asks for it.
     */
    private fun markPoiAsViewed(poiId: String) {
        launchWithStrategy(viewModelScope, {
            val viewedInfo = withContext(Dispatchers.IO) {
                poiInteractor.markPoiAsViewed(poiId)
            }
            if (viewedInfo.shouldInvalidate) {
                poiInvalidationTrigger.triggerInvalidation()
            }
        }, { })
    }

    private fun sendHideCommand() {
        viewCommand.setValue(PoiInfoViewCommand.Hide)
    }

    /**
     * Derives every field from the payload. LOAD_INFO gives locked and visible, DONE gives
     * unlocked and visible, and ERROR_INFO gives unlocked and hidden. A null poiInfo passes nulls
     * to the mapper.
     */
    private fun updateViewState() {
        val loadingData = viewPayload.value.dataState == PoiInfoDataState.LOAD_INFO
        viewState.value?.let { viewState ->
            viewState.copy(
                sheetLocked = loadingData,
                visible = viewPayload.value.dataState != PoiInfoDataState.ERROR_INFO,
                header = uiDataMapper.toToolbarData(
                    viewPayload.value.poiInfo?.header,
                    loadingData
                ),
                contentUiItems = uiDataMapper.toContent(
                    viewPayload.value.poiInfo?.items,
                    viewPayload.value.dataState
                ),
                buttonsUiItems = uiDataMapper.mapButtons(
                    viewPayload.value.poiInfo?.buttons
                )
            )
        }.also {
            viewState.setValue(it)
        }
    }
}
