/*
 * Drives a screen that opens the story linked to a point of interest. On init it loads the point's
 * details on the IO dispatcher and shows a loader if loading is slow. If the details carry a story
 * action, it navigates to that story through the coordinator. When the story reports it was shown,
 * the point is marked viewed, invalidation fires if the result asks for it, and the screen exits.
 * A loading failure raises a non-retryable error whose action exits, while a story failure raises
 * a retryable one.
 */
package ru.belnolor.poi.presentation.story

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.poi.navigation.story.PoiStoryStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.components.data.runIfRetry

import timber.log.Timber

internal class PoiStoryViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val params: PoiStoryStartParams,
    private val coordinator: Coordinator<PoiStoryPath>,
    private val poiInteractor: PoiInteractor,
    private val poiInvalidationTrigger: PoiInvalidationTrigger,
    private val errorUiMapper: ErrorUiMapper,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts with the loader hidden; only loaderVisible ever changes, set by the delayed loader
     * flow and cleared in onFinish.
     */
    val state: MutableLiveData<PoiStoryViewState> = createMutableLiveData(PoiStoryViewState(false))
    /**
     * One-off commands, here the error dialogs from loading and story failures.
     */
    val event: SingleLiveEvent<PoiStoryViewCommand> = createSingleLiveEvent<PoiStoryViewCommand>()

    override fun onInit() {
        super.onInit()

        viewModelScope.launchWithStrategy(
            block = {
                // The loader is shown only when loading takes longer than a second
                val loader = flow { emit(delay(1000)) }.onEach {
                    // The delayed emission runs as a child of the loading scope; it is cancelled
                    // once the details are in, so if loading ends within a second the loader never
                    // appears.
                    state.setValue(state.value?.copy(loaderVisible = true))
                }.launchIn(this)

                val details = withContext(dispatchersProvider.io) {
                    // params.id is the point id; it is also passed on to showStory so the same
                    // point can later be marked viewed.
                    poiInteractor.getPoiDetails(params.id)
                }
                loader.cancel()

                val linkedStoryId = (details.action as? UiBlockAction.Story)?.id
                if (linkedStoryId != null) {
                    // When the action is not a story, nothing is navigated and the screen stays
                    // open with the loader hidden.
                    showStory(params.id, linkedStoryId)
                }
            },
            onError = {
                logError(Timber, it)
                event.setValue(
                    PoiStoryViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(
                            error = it,
                            retryable = false,
                            forStyle = DialogStyle.Sheet,
                        ),
                        onActionClick = { exit() }
                    )
                )
            },
            onFinish = {
                state.setValue(state.value?.copy(loaderVisible = false))
            }
        )
    }

    /**
     * Back press and the close button both exit without marking the point viewed.
     */
    fun onBackPressed() {
        exit()
    }

    fun onCloseClicked() {
        exit()
    }

    private fun exit() {
        coordinator.navigate(PoiStoryPath.Exit)
    }

    /**
     * Receives the point id, not the story id, from the story's onShowed callback.
     */
    private fun markPoiAsViewedAndExit(id: String) {
        viewModelScope.launchWithStrategy(
            block = {
                val markPoiAsViewedResult = withContext(dispatchersProvider.io) {
                    poiInteractor.markPoiAsViewed(id)
                }
                if (markPoiAsViewedResult.shouldInvalidate) {
                    // Fires only when the result's shouldInvalidate flag is set.
                    poiInvalidationTrigger.triggerInvalidation()
                }
                exit()
            },
            onFinish = { exit() }
        )
    }

    /**
     * The block given to runIfRetry reopens the story with the same ids, so each retry navigates
     * to a fresh Story path.
     */
    private fun showStory(id: String, storyId: String) {
        coordinator.navigate(
            PoiStoryPath.Story(
                storyId = storyId,
                skipErrorState = false,
                onShowed = { markPoiAsViewedAndExit(id) },
                onFailure = {
                    event.setValue(
                        PoiStoryViewCommand.ShowError(
                            uiError = errorUiMapper.toUiError(
                                error = it,
                                retryable = true,
                                forStyle = DialogStyle.Sheet,
                            ),
                            onActionClick = { actionId ->
                                actionId.runIfRetry { showStory(id, storyId) }
                            }
                        )
                    )
                }
            )
        )
    }

    /**
     * Logs the throwable at error level through the Timber forest passed in.
     */
    private fun logError(timber: Timber.Forest, throwable: Throwable) {
        timber.e(throwable)
    }
}
