/*
 * Drives a bottom sheet that loads a list of problems for one car and sends the one the user
 * picks. Collecting `commands` opens the sheet and starts the load, which caches the response and
 * renders it through `uiHandler`. `actionContext` records the operation in progress or the one
 * that last failed, so an error's retry repeats it. While `actionContext` is set, send requests
 * are ignored. A successful send shows the optional toast and closes the screen.
 */
package ru.belnolor.search_car.presentation.photo.problems

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse
import ru.belnolor.search_car.domain.interactor.SearchCarByPhotoInteractor
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData
import ru.belnolor.search_car.presentation.photo.problems.mapper.SearchCarPhotoProblemsDataMapper
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class SearchCarPhotoProblemsViewModel(
    private val screenData: SearchCarProblemsScreenData,
    private val uiHandler: SearchCarPhotoProblemsUiHandler,
    private val interactor: SearchCarByPhotoInteractor,
    private val dataMapper: SearchCarPhotoProblemsDataMapper,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel() {

    val state: StateFlow<SearchCarPhotoProblemsUiData> = uiHandler.state
    /**
     * `onStart` runs on every new collection, so the sheet is shown each time, but the `loaded`
     * check inside `loadProblems` stops a second load after one has succeeded.
     */
    val commands: Flow<SearchCarPhotoProblemsCommands> = uiHandler.commands
        .onStart {
            uiHandler.showBottomSheet()
            loadProblems()
        }

    private sealed interface ActionContext {
        data object LoadData : ActionContext
        data class SendProblem(val problemId: Int) : ActionContext
    }

    /**
     * Set only after a successful load and cleared on failure, so a retry can load again.
     */
    private var loaded = false
    /**
     * Non-null from the start of a load or send until it succeeds; after a failure it keeps the
     * failed operation so `retry` can repeat it.
     */
    private var actionContext: ActionContext? = null
    /**
     * Set only by a successful load and reused by every later `renderState`.
     */
    private var cachedResponse: SearchCarProblemsResponse? = null

    private fun parseProblemId(jsonParams: String): Int? =
        dataMapper.parseParams(jsonParams)?.problemId

    private fun loadProblems() {
        if (loaded) return
        // Stays `LoadData` if the request fails, which is what makes an error retry call this
        // method again.
        actionContext = ActionContext.LoadData
        uiHandler.showLoading()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val response = interactor.loadCarDetails(screenData.carId)
                cachedResponse = response
                loaded = true
                actionContext = null
                renderState()
            },
            onError = { throwable ->
                loaded = false
                Timber.d(throwable)
                uiHandler.showError(throwable)
            },
        )
    }

    private fun handleUiAction(action: Any?) {
        when (action) {
            is SearchCarPhotoProblemsScreenUiAction.Back -> uiHandler.sendBack()
            is SearchCarPhotoProblemsScreenUiAction.ErrorClick -> {
                action.data.actionId.runIfRetry { retry() }
            }
            is SearchCarPhotoProblemsScreenUiAction.ErrorDismiss -> {
                // Only a dismiss with no error data closes the screen.
                if (action.data == null) uiHandler.sendBack()
            }
            is SduiAction.Ok -> {
                // Ignored while a load or send is pending or has failed, so no second send can
                // start on top of one.
                if (actionContext == null) action.handleOkAction()
            }
        }
    }

    private fun SduiAction.Ok.handleOkAction() {
        val params = params?.value.orEmpty()
        when (actionId) {
            ActionId.FIND_PHOTO_PROBLEM_SEND -> {
                // Empty params, params without a problem id, and any other action id do nothing.
                if (params.isNotEmpty()) sendProblemFromJson(params)
            }
            else -> Unit
        }
    }

    private fun retry() {
        when (val ctx = actionContext) {
            // Load is retried; a failed send is resent with the same problem id.
            ActionContext.LoadData -> loadProblems()
            is ActionContext.SendProblem -> sendProblem(ctx.problemId)
            null -> Unit
        }
    }

    private fun sendProblemFromJson(jsonParams: String) {
        parseProblemId(jsonParams)?.let(::sendProblem)
    }

    /**
     * Throws `IllegalStateException` if no load has succeeded yet.
     */
    private fun requireCachedResponse(): SearchCarProblemsResponse = checkNotNull(cachedResponse) {
        "Нет закэшированных данных."
    }

    private fun sendProblem(problemId: Int) {
        // Set before rendering so the cached list is redrawn with its flag true while the request
        // runs; on failure it remains, so a retry resends this id.
        actionContext = ActionContext.SendProblem(problemId)
        renderState()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val response = interactor.sendProblem(screenData.carId, problemId)
                actionContext = null
                renderState()
                response.toast?.let { uiHandler.showToast(it) }
                uiHandler.sendBack()
            },
            onError = { t ->
                Timber.d(t)
                uiHandler.showError(t)
            },
        )
    }

    fun onAction(action: UiAction) {
        // `handleUiAction` is handed to the processor as the callback for the action.
        commonActionProcessor.dispatchAction(action) { handleUiAction(it) }
    }

    private fun renderState() {
        // The second argument is true exactly when `actionContext` is set, that is, while an
        // operation is pending or has failed.
        uiHandler.showResponse(requireCachedResponse(), actionContext != null)
    }
}
