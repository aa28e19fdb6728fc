/*
 * Drives the demo-modules screen. It loads UI blocks from the active source when the view model
 * initialises and again whenever the user picks another source. Load progress lives in payload.
 * Every change to it is followed by updateState, which rebuilds the whole view state from payload
 * and the source repository. Choosing a source goes through a one-shot dialog command sent on
 * event.
 */
package ru.belnolor.demo_modules.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.demo_modules.data.repo.DemoModulesRepo
import ru.belnolor.demo_modules.data.repo.DemoModulesSourceRepo
import ru.belnolor.demo_modules.domain.entity.DemoModulesSource
import ru.belnolor.demo_modules.domain.entity.DemoModulesState
import ru.belnolor.demo_modules.presentation.mapper.DemoModulesUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class DemoModulesViewModel(
    private val uiDataMapper: DemoModulesUiDataMapper,
    private val sourceRepo: DemoModulesSourceRepo,
    private val repo: DemoModulesRepo,
    private val dispatchers: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * Must be declared before state, because the initializer of state reads payload.value through
     * the build helpers; if it were declared below, payload would still be unset when state is
     * initialised.
     */
    private val payload: ViewPayload<DemoModulesViewPayload> =
        createViewPayload(DemoModulesViewPayload(DemoModulesState.Loading))

    val state: MutableLiveData<DemoModulesViewState> = createLiveData(
        DemoModulesViewState(
            sourceItem = buildSourceItem(),
            uiData = buildUiData(),
            placeholder = buildPlaceholder(),
            loader = isLoading()
        )
    )

    val event: SingleLiveEvent<DemoModulesViewCommand> = createSingleLiveEvent()

    private fun isLoading() = payload.value.state is DemoModulesState.Loading

    private fun buildPlaceholder() = uiDataMapper.getStateMessage(payload.value.state)

    private fun buildSourceItem() = uiDataMapper.createActiveSourceItem(sourceRepo.findActiveSource())

    private fun buildUiData() = payload.value.state.let { state ->
        if (state is DemoModulesState.Data) uiDataMapper.createBlockItems(state.blocks) else emptyList()
    }

    /**
     * Incremented by each loadData call, so only the latest load may publish its result. For
     * example, load 1 is still running when the user switches source and load 2 starts; when load
     * 1 finishes, 1 != 2, so its blocks or its error are dropped.
     */
    private var loadGeneration = 0

    private fun loadData() {
        val generation = ++loadGeneration
        viewModelScope.launchWithStrategy(
            block = {
                synchronized(payload) {
                    payload.value = payload.value.copy(state = DemoModulesState.Loading)
                }
                updateState()
                val blocks = withContext(dispatchers.io()) {
                    // Runs on the IO dispatcher. requireNotNull throws IllegalArgumentException
                    // when no source is active, instead of passing null to the repository.
                    repo.loadBlocks(requireNotNull(sourceRepo.findActiveSource()))
                }
                if (generation != loadGeneration) return@launchWithStrategy
                synchronized(payload) {
                    payload.value = payload.value.copy(state = DemoModulesState.Data(blocks))
                }
                updateState()
            },
            onError = {
                if (generation != loadGeneration) return@launchWithStrategy
                synchronized(payload) {
                    payload.value = payload.value.copy(state = DemoModulesState.Error(it))
                }
                updateState()
            }
        )
    }

    private fun updateState() {
        // Rebuilds all four fields from the current payload and the active source, rather than
        // patching one. If state.value is null, it stays null.
        state.value = state.value?.copy(
            sourceItem = buildSourceItem(),
            uiData = buildUiData(),
            placeholder = buildPlaceholder(),
            loader = isLoading()
        )
    }

    /**
     * Starts the first load. Until that load finishes, the state built at construction shows the
     * Loading values.
     */
    override fun onInit() {
        super.onInit()
        loadData()
    }

    fun showSourceDialog() {
        val sources = sourceRepo.getSources()
        // If there are no sources, no dialog is shown and no command is emitted.
        if (sources.isEmpty()) {
            return
        }
        event.value = DemoModulesViewCommand.ShowDialog(
            data = uiDataMapper.createDialog(sources, sourceRepo.findActiveSource()),
            clickAction = { data ->
                (data.payload as? DemoModulesSource)?.let {
                    // The active source is stored first, so that updateState shows the new source
                    // row straight away and loadData reads the new source.
                    sourceRepo.setActiveSource(it)
                    updateState()
                    loadData()
                }
            }
        )
    }
}
