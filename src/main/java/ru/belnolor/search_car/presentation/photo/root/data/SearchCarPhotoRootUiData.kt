package ru.belnolor.search_car.presentation.photo.root.data

import androidx.compose.runtime.Immutable
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData

/**
 * The search by photo's root screen: loading, a failed load, or the buttons under the photos.
 */
@Immutable
sealed interface SearchCarPhotoRootUiData {

    data object Loading : SearchCarPhotoRootUiData

    data object Error : SearchCarPhotoRootUiData

    data class Content(val buttons: List<ActionButtonWidgetUiData>) : SearchCarPhotoRootUiData
}
