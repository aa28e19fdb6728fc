/*
 * Loads a car's photos and action buttons by the car id from screen data, caches them, and feeds
 * them to the UI handler. Collecting commands either replays the cache or starts a load. Actions
 * arrive through the common action processor and are routed to back, retry, dismiss or block
 * handling.
 */
package ru.belnolor.search_car.presentation.photo.root

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.onStart
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.search_car.domain.interactor.SearchCarByPhotoInteractor
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class SearchCarPhotoRootViewModel(
    private val screenData: SearchCarRootScreenData,
    private val uiHandler: SearchCarPhotoRootUiHandler,
    private val interactor: SearchCarByPhotoInteractor,
    private val actionProcessor: CommonActionProcessor
) : BaseViewModel() {

    private companion object {
        const val FIND_PHOTO_PROBLEM = "findPhotoProblem"
    }

    val uiState = uiHandler.state

    // Each new collector triggers showing cached content or loading it
    val commands = uiHandler.commandsFlow
        .onStart {
            showOrLoad()
        }

    private var images = listOf<Url>()
    private var buttons = listOf<ActionButtonUiBlock>()

    private fun showOrLoad() {
        // Non-empty images are the only sign of a cached result, so a car that loads with zero
        // images is fetched again on every new collection.
        if (images.isNotEmpty()) showContent() else loadData()
    }

    private fun loadData() {
        uiHandler.showLoading()
        // On success both caches are set before showContent. Any failure is logged and turns the
        // screen to the error state, leaving the caches unchanged.
        viewModelScope.launchWithStrategy(
            block = {
                val response = interactor.loadCarById(carId = screenData.carId)
                images = response.imageUrls
                buttons = response.buttons
                showContent()
            },
            onError = {
                Timber.d(it)
                uiHandler.showError(it)
            }
        )
    }

    private fun reloadData() {
        loadData()
    }

    private fun handleAction(payload: Any?) {
        when (payload) {
            is SearchCarPhotoRootScreenUiAction.Back -> uiHandler.onBack()
            is SearchCarPhotoRootScreenUiAction.ErrorClick -> payload.data.actionId.runIfRetry {
                reloadData()
            }
            is SearchCarPhotoRootScreenUiAction.ErrorDismiss -> if (payload.data == null) {
                uiHandler.onBack()
            }
            is UiBlockAction.Ok -> handleBlockAction(payload)
            else -> {}
        }
    }

    private fun handleBlockAction(payload: UiBlockAction.Ok) {
        // The params string of this action holds JSON that the handler decodes into problem-screen
        // data.
        if (payload.actionId == FIND_PHOTO_PROBLEM) {
            uiHandler.showProblems(payload.params)
        }
    }

    private fun showContent() {
        uiHandler.showContent(images, buttons)
    }

    fun dispatchAction(action: UiAction) {
        // The processor calls back with a payload, which handleAction matches by type; unmatched
        // payloads are ignored.
        actionProcessor.dispatchAction(action) { handleAction(it) }
    }
}
