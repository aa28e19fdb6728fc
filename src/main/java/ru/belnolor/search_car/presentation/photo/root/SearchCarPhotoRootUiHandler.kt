package ru.belnolor.search_car.presentation.photo.root

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.search_car.data.dto.DataByIdResponse
import ru.belnolor.search_car.presentation.photo.root.data.SearchCarPhotoRootUiData
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootDataMapper
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootUiMapper

class SearchCarPhotoRootUiHandler(
    private val uiMapper: SearchCarPhotoRootUiMapper,
    private val dataMapper: SearchCarPhotoRootDataMapper
) {

    /**
     * Starts as Loading so collectors see a spinner before the first load finishes.
     */
    private val uiState = MutableStateFlow<SearchCarPhotoRootUiData>(SearchCarPhotoRootUiData.Loading)
    private val commands = createEventSharedFlow<SearchCarPhotoRootCommands>()

    val state = uiState.asStateFlow()

    val commandsFlow = commands.asSharedFlow()

    fun onBack() {
        commands.tryEmit(SearchCarPhotoRootCommands.Back)
    }

    fun showContent(
        images: List<DataByIdResponse.Image>,
        buttons: List<DataByIdResponse.Image.Button>
    ) {
        // The gallery goes out as a one-off command, while only the buttons are held in state and
        // replayed to new collectors.
        commands.tryEmit(
            SearchCarPhotoRootCommands.ShowGallery(
                images = dataMapper.mapImages(images)
            )
        )
        uiState.value = uiMapper.map(buttons)
    }

    fun showError(error: Throwable) {
        // State is set before the command so the screen is already in Error when the error is
        // shown.
        uiState.value = SearchCarPhotoRootUiData.Error
        commands.tryEmit(
            SearchCarPhotoRootCommands.ShowError(
                error = uiMapper.mapError(error)
            )
        )
    }

    fun showLoading() {
        uiState.value = SearchCarPhotoRootUiData.Loading
    }

    /**
     * If the params can't be parsed, nothing is emitted and the action is silently dropped.
     */
    fun showProblems(jsonParams: String) {
        dataMapper.parseProblems(jsonParams)?.let { data ->
            commands.tryEmit(
                SearchCarPhotoRootCommands.ShowProblems(data)
            )
        }
    }
}
