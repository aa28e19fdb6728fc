/*
 * Backs the model filter screen by keeping loaded models and selected model ids in a payload and
 * rendering them into a view state of pages, an action label and a save flag. Models come from the
 * interactor; each emission and each user action rewrites the payload under a lock and then calls
 * refreshState. A requested class page is opened once through a SelectPage command. Apply sends
 * analytics, hands the selection to the active filters changer and closes the screen.
 */
package ru.belnolor.search.presentation.filter

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.analytics.Analytics
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.search.data.interactor.FilterInteractor
import ru.belnolor.search.domain.analytics.FilterEvents
import ru.belnolor.search.domain.entity.FilterModelsAction
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.search.presentation.filter.mapper.FilterModelsUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.updateOrAppend
import timber.log.Timber

class FilterViewModel(
    private val interactor: FilterInteractor,
    private val activeFiltersChanger: ActiveFiltersChanger,
    private val modelsUiDataMapper: FilterModelsUiDataMapper,
    private val analytics: Analytics,
    private val filterEvents: FilterEvents,
    private val dispatchersProvider: DispatchersProvider,
    params: FilterStartParams,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * The state starts with no pages, an empty label and Save disabled until the first models
     * arrive.
     */
    val viewState = createOnActiveLiveData(FilterViewState(emptyList(), "", false))

    val commands = createSingleLiveEvent<FilterViewCommand>()

    /**
     * The payload starts with no models and no selection; the class id from the params waits as a
     * pending page request.
     */
    private val payload = createViewPayload(FilterViewPayload(null, emptyList(), params.selectedClassId))

    private fun closeScreen() {
        commands.value = FilterViewCommand.Close
    }

    /**
     * Flattens the model lists of every class into one id list, or an empty list while no models
     * are loaded.
     */
    private fun collectAllModelIds(): List<String> {
        return payload.value.currentModels
            ?.models
            ?.values
            ?.flatten()
            ?.map { it.id }
            ?: emptyList()
    }

    /**
     * For example, with selection [a, b, c] and all ids [a, b] the result is Reset, and with
     * selection [a] it is SelectAll. With no models loaded, containsAll of an empty list is true,
     * so the result is Reset.
     */
    private fun resolveFilterAction(): FilterModelsAction {
        return if (payload.value.selectedModels.containsAll(collectAllModelIds())) {
            FilterModelsAction.Reset
        } else {
            FilterModelsAction.SelectAll
        }
    }

    private fun observeFilterModels() {
        interactor.observeFilterModels()
            .flowOn(dispatchersProvider.default)
            .onEach { models ->
                synchronized(payload) {
                    // Each emission replaces the selection with the models' own selectedModelsIds,
                    // so toggles not yet applied are overwritten.
                    payload.value = payload.value.copy(
                        currentModels = models,
                        selectedModels = models.selectedModelsIds
                    )
                }
                refreshState()
                // Open the page of the requested car class once, then clear the request
                payload.value.pendingClassIdSelection
                    .takeIf { !it.isNullOrBlank() }
                    ?.let { classId ->
                        val index = models.models.keys.indexOfFirst { it.id == classId }
                        // If the class is not among the page keys, the request stays pending and
                        // is tried again on the next emission.
                        if (index >= 0) {
                            commands.value = FilterViewCommand.SelectPage(index)
                            synchronized(payload) {
                                // Clearing to a blank id makes the takeIf check skip the page
                                // switch on later emissions.
                                payload.value = payload.value.copy(pendingClassIdSelection = "")
                            }
                        }
                    }
            }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun refreshState() {
        // Pages are mapped only when models exist. The label follows resolveFilterAction, and Save
        // is enabled only when at least one model is selected.
        viewState.value = viewState.value?.copy(
            pagesUiItems = payload.value
                .currentModels
                ?.let {
                    modelsUiDataMapper.mapFilterPages(
                        filterModels = it,
                        selectedModels = payload.value.selectedModels
                    )
                } ?: emptyList(),
            action = modelsUiDataMapper.actionLabel(resolveFilterAction()),
            saveEnabled = payload.value.selectedModels.isNotEmpty()
        )
    }

    override fun onInit() {
        super.onInit()
        observeFilterModels()
    }

    fun toggleSelectAll() {
        // Reset clears the selection and SelectAll selects every loaded id; the state is rebuilt
        // in every case.
        when(val action = resolveFilterAction()) {
            is FilterModelsAction.Reset -> {
                synchronized(payload) {
                    payload.value = payload.value.copy(selectedModels = emptyList())
                }
            }
            is FilterModelsAction.SelectAll -> {
                synchronized(payload) {
                    payload.value = payload.value.copy(selectedModels = collectAllModelIds())
                }
            }
            is FilterModelsAction.None -> Unit
        }
        refreshState()
    }

    fun onClose() {
        closeScreen()
    }

    fun onModelClicked(model: FilterModelUiData) {
        // A disabled model is not toggled; instead a dialog with a no-op click action is shown.
        if (!model.enabled) {
            commands.value = FilterViewCommand.ShowDialog(modelsUiDataMapper.dialogData()) {}
            return
        }

        // The clicked id is merged into the selection through updateOrAppend, which compares
        // entries by plain equality.
        synchronized(payload) {
            payload.value = payload.value.copy(
                selectedModels = payload.value.selectedModels.updateOrAppend(model.id) { id1, id2 ->
                    id1 == id2
                }
            )
        }

        refreshState()
    }

    fun onApply() {
        // Analytics and the filters changer both read the payload selection, not the rendered
        // state.
        analytics.track(filterEvents.modelsEvent(payload.value.selectedModels))
        activeFiltersChanger.selectModels(payload.value.selectedModels)
        closeScreen()
    }
}
