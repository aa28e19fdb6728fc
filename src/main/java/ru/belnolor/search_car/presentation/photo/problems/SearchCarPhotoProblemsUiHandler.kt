/*
 * Holds the photo-problems screen's UI state as a state flow starting at Loading, plus one-off
 * commands for back, the bottom sheet and errors on an event shared flow. Callers move the state
 * between Loading, mapped content and Error by calling showLoading, showResponse and showError.
 * The mapper turns responses, errors and toasts into UI data, and toasts go straight to the toast
 * manager rather than through the state.
 */
package ru.belnolor.search_car.presentation.photo.problems

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.core_entity.entity.deli_kit.components.Toast
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData
import ru.belnolor.search_car.presentation.photo.problems.mapper.SearchCarPhotoProblemsUiMapper

internal class SearchCarPhotoProblemsUiHandler(
    private val uiMapper: SearchCarPhotoProblemsUiMapper,
    private val toastManager: ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
) {

    private val mutableState =
        MutableStateFlow<SearchCarPhotoProblemsUiData>(SearchCarPhotoProblemsUiData.Loading)

    private val mutableCommands = createEventSharedFlow<SearchCarPhotoProblemsCommands>()

    val state: StateFlow<SearchCarPhotoProblemsUiData> = mutableState.asStateFlow()
    val commands: SharedFlow<SearchCarPhotoProblemsCommands> = mutableCommands.asSharedFlow()

    fun sendBack() {
        mutableCommands.tryEmit(SearchCarPhotoProblemsCommands.Back)
    }

    fun showBottomSheet() {
        mutableCommands.tryEmit(SearchCarPhotoProblemsCommands.ShowBottomSheet)
    }

    fun showResponse(
        response: SearchCarProblemsResponse,
        isActionProcessing: Boolean
    ) {
        // The update lambda ignores the previous state and replaces it with the mapped response,
        // including whether an action is still processing.
        mutableState.update { uiMapper.mapContent(response, isActionProcessing) }
    }

    fun showError(error: Throwable) {
        // The state becomes Error first, and then the mapped error is sent once as a command, so
        // the screen gets both a lasting state and a single event.
        mutableState.value = SearchCarPhotoProblemsUiData.Error
        mutableCommands.tryEmit(SearchCarPhotoProblemsCommands.ShowError(uiMapper.mapError(error)))
    }

    fun showLoading() {
        mutableState.value = SearchCarPhotoProblemsUiData.Loading
    }

    fun showToast(toast: Toast) {
        toastManager.show(uiMapper.mapToast(toast))
    }
}
