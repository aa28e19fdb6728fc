/*
 * Drives the insurance sheet from its first layout to its closing. onReady runs once: it starts
 * listening to the shared selection stream, then either shows the data from the start params or
 * loads it from the repo. Clicks become retries, closes, toggles, applies or published action ids.
 * Toggles are published and come back through the observer, which rewrites the blocks. Every state
 * change goes through updateState, which rebuilds the view state and tells the action buttons
 * whether the current selection differs from initialSelection.
 */
package ru.belnolor.insurance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceGroupUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceItem
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.insurance.data.interactor.InsuranceSelectActionPublisher
import ru.belnolor.insurance.data.repo.InsurancesRepo
import ru.belnolor.insurance.domain.entity.InsuranceSelectionChange
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode
import ru.belnolor.insurance.domain.entity.InsurancesData
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionPublisher
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.presentation.data.InsuranceDataState
import ru.belnolor.insurance.presentation.data.InsuranceFlowData
import ru.belnolor.insurance.presentation.mapper.InsuranceFlowMapper
import ru.belnolor.insurance.presentation.mapper.InsuranceUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy

/**
 * Insurance sheet: shows the insurances handed over by a widget (Show) or loaded from the server
 * (Load). Toggles go through the shared selection publisher; apply hands the choice back to the
 * caller (Show) or saves it on the server (Load); a server button's Ok action id is published for
 * the screen waiting on it.
 */
internal class InsuranceViewModel(
    private val params: InsuranceStartParams,
    private val uiDataMapper: InsuranceUiDataMapper,
    private val repo: InsurancesRepo,
    private val worker: InsuranceWorker,
    private val errorUiMapper: ErrorUiMapper,
    private val flowMapper: InsuranceFlowMapper,
    private val selectionPublisher: InsuranceSelectionPublisher,
    private val commonActionProcessor: CommonActionProcessor,
    coroutineRunner: CoroutineRunner,
    private val selectActionPublisher: InsuranceSelectActionPublisher,
) : BaseViewModel(coroutineRunner), KoinComponent {

    // The same shared interactor the publisher is bound to: toggles made in this sheet (also by the
    // expanded widget rows) come back here and update the shown blocks.
    private val selectionObserver: InsuranceSelectionObserver by inject()

    /**
     * Toggles, incoming selection changes and apply act only in the Data state; in Loading or
     * Error they return early.
     */
    private var dataState: InsuranceDataState = InsuranceDataState.Loading
    /**
     * The baseline that the current selection is compared with; it is set whenever data is shown
     * and again after a successful save.
     */
    private var initialSelection: Map<String, Boolean> = emptyMap()
    private var started = false

    /**
     * The initializer calls buildViewState, which reads dataState and initialSelection, so those
     * two fields must stay declared above this one or they would still be null when it runs.
     */
    val viewState = createLiveData(buildViewState())
    val viewCommand = createEventLiveData<InsuranceViewCommand>()

    /** The sheet is laid out: the data is shown or loaded once. */
    fun onReady() {
        if (started) return
        started = true
        // Observing starts before any data is shown; changes that arrive while the state is not
        // Data are dropped by applySelection.
        selectionObserver.observe()
            .onEach { mode -> applySelection(mode.changes) }
            .launchIn(viewModelScope)
        // The mapper decides from the start params whether the data came with the sheet (Show) or
        // has to be fetched (Load).
        when (val flow = flowMapper.toFlowData(params)) {
            is InsuranceFlowData.Show -> showData(flow.data)
            is InsuranceFlowData.Load -> load()
        }
    }

    fun onItemClicked(data: ClickData) {
        val payload = data.payload
        // The order of branches matters: retry and back are matched by id first, then an Ok with
        // the apply id, and only after that any other Ok, which is published and closes the sheet.
        when {
            data.id == uiDataMapper.retryActionId -> load()
            data.id == uiDataMapper.backActionId -> onCloseClicked()
            payload is UiBlockAction.Ok && payload.actionId == uiDataMapper.applyActionId -> apply()
            payload is InsuranceItem -> toggle(payload)
            payload is UiBlockAction.Ok -> {
                // The action id is published before closing, so the screen waiting on it gets it
                // even though the sheet goes away.
                selectActionPublisher.publish(payload.actionId)
                onCloseClicked()
            }
            else -> commonActionProcessor.dispatchAction(data)
        }
    }

    /**
     * Closing is two steps: Hide lets the view slide the sheet away, and the view's call to
     * onHidden then sends Exit.
     */
    fun onCloseClicked() {
        viewCommand.value = InsuranceViewCommand.Hide
    }

    fun onHidden() {
        viewCommand.value = InsuranceViewCommand.Exit
    }

    /**
     * The Loading state is set before the request, so a retry from Error shows the loader again;
     * on failure the state becomes Error.
     */
    private fun load() {
        updateState(InsuranceDataState.Loading)
        viewModelScope.launchWithStrategy({
            showData(repo.getInsurances())
        }, {
            updateState(InsuranceDataState.Error)
        })
    }

    private fun showData(data: InsurancesData) {
        // The baseline comes from the blocks just shown, so changed is false right after loading.
        initialSelection = worker.collectSelectionMap(data.blocks)
        updateState(InsuranceDataState.Data(data, sending = false))
    }

    private fun toggle(item: InsuranceItem) {
        // The change flips the tapped item, so an item with selected true gives a change to false.
        // Each group builds its own changes from it, and the list is only published; the blocks
        // change only when the observer sends it back.
        val state = dataState as? InsuranceDataState.Data ?: return
        val change = InsuranceSelectionChange(item.id, !item.selected)
        val changes = groupsOf(state.data.blocks).flatMap { group -> worker.buildSelectionChanges(group, change) }
        selectionPublisher.publish(InsuranceSelectionMode.ModeSwitch(changes))
    }

    private fun applySelection(changes: List<InsuranceSelectionChange>) {
        val state = dataState as? InsuranceDataState.Data ?: return
        // Changes are applied to the whole block list first, and then again inside each top-level
        // group block.
        val blocks = worker.applySelectionChanges(state.data.blocks, changes).map { block ->
            if (block is InsuranceGroupUiBlock) worker.applySelectionToGroup(block, changes) else block
        }
        updateState(state.copy(data = state.data.copy(blocks = blocks)))
    }

    private fun apply() {
        val state = dataState as? InsuranceDataState.Data ?: return
        // In Show the full selection map is published as ModeUpdate, with every id and not only
        // the changed ones; in Load it is saved to the server.
        val selection = worker.collectSelectionMap(state.data.blocks)
        when (params.flow) {
            is InsuranceStartParams.Flow.Show -> {
                val changes = selection.map { (id, selected) -> InsuranceSelectionChange(id, selected) }
                selectionPublisher.publish(InsuranceSelectionMode.ModeUpdate(changes))
                onCloseClicked()
            }
            is InsuranceStartParams.Flow.Load -> save(state, selection)
        }
    }

    private fun save(state: InsuranceDataState.Data, selection: Map<String, Boolean>) {
        // The loader shows while saving. On success the baseline becomes the saved selection
        // before the state is rebuilt, so changed turns false; on failure the error is shown with
        // retryable false.
        updateState(state.copy(sending = true))
        viewModelScope.launchWithStrategy({
            repo.saveInsurances(selection, params.screenType.value)
            initialSelection = selection
            updateState(state.copy(sending = false))
            onCloseClicked()
        }, { error ->
            updateState(state.copy(sending = false))
            viewCommand.value = InsuranceViewCommand.ShowError(errorUiMapper.toUiError(error, retryable = false))
        })
    }

    /**
     * Takes top-level group blocks and the groups directly inside expanded blocks; groups nested
     * any deeper are not found.
     */
    private fun groupsOf(blocks: List<UiBlock>): List<InsuranceGroupUiBlock> = blocks.flatMap { block ->
        when (block) {
            is InsuranceGroupUiBlock -> listOf(block)
            is InsuranceExpandedUiBlock -> block.uiBlocks.filterIsInstance<InsuranceGroupUiBlock>()
            else -> emptyList()
        }
    }

    private fun updateState(state: InsuranceDataState) {
        dataState = state
        viewState.value = buildViewState()
    }

    /**
     * changed can be true only in the Data state, and the loader shows only while a Data state is
     * sending.
     */
    private fun buildViewState(): InsuranceViewState {
        val state = dataState
        val changed = state is InsuranceDataState.Data &&
            worker.collectSelectionMap(state.data.blocks) != initialSelection
        return InsuranceViewState(
            toolbarUiData = uiDataMapper.buildToolbarData(state),
            contentUiData = uiDataMapper.buildContentItems(state),
            actionsUiData = uiDataMapper.buildActionButtons(state, changed),
            loader = state is InsuranceDataState.Data && state.sending,
        )
    }
}
