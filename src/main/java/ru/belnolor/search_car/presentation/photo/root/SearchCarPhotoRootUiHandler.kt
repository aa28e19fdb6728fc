/*
 * Turns loaded photos, buttons and errors into screen state and one-off commands for the photo
 * root screen. State lives in a StateFlow that starts at Loading. Back, gallery, error and problem
 * commands go through an event shared flow. The view model calls these methods and exposes both
 * flows to the screen.
 */
package ru.belnolor.search_car.presentation.photo.root

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.search_car.presentation.photo.root.data.SearchCarPhotoRootUiData
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootDataMapper
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootUiMapper

internal class SearchCarPhotoRootUiHandler(
    private val uiMapper: SearchCarPhotoRootUiMapper,
    private val dataMapper: SearchCarPhotoRootDataMapper
) {

    private val uiState = MutableStateFlow<SearchCarPhotoRootUiData>(SearchCarPhotoRootUiData.Loading)
    /**
     * Commands are sent with tryEmit, which never suspends; it returns false when the flow cannot
     * take a value at once, and that result is not checked here.
     */
    private val commands = createEventSharedFlow<SearchCarPhotoRootCommands>()

    val state = uiState.asStateFlow()

    val commandsFlow = commands.asSharedFlow()

    fun onBack() {
        commands.tryEmit(SearchCarPhotoRootCommands.Back)
    }

    fun showContent(
        images: List<Url>,
        buttons: List<ActionButtonUiBlock>
    ) {
        // The gallery command goes out first, then the state is replaced with the mapped buttons;
        // the images reach the screen only through this command, not through the state.
        commands.tryEmit(
            SearchCarPhotoRootCommands.ShowGallery(
                data = dataMapper.toGalleryStartParams(images)
            )
        )
        uiState.value = uiMapper.mapButtons(buttons)
    }

    /**
     * The screen gets both an Error state and a command carrying the mapped error, so it can
     * render the error block from the command's details.
     */
    fun showError(error: Throwable) {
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
     * When decodeScreenData yields null for the given JSON, no command is emitted and the call has
     * no effect.
     */
    fun showProblems(jsonParams: String) {
        dataMapper.decodeScreenData(jsonParams)?.let { data ->
            commands.tryEmit(
                SearchCarPhotoRootCommands.ShowProblems(data)
            )
        }
    }
}
