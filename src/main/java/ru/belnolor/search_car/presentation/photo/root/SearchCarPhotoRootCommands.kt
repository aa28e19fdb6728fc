package ru.belnolor.search_car.presentation.photo.root

import ru.belnolor.components.error.UiError
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData

/**
 * One-off commands of the root screen: leave, open the photos, open the problems sheet, show an
 * error.
 */
internal sealed interface SearchCarPhotoRootCommands {

    data object Back : SearchCarPhotoRootCommands

    data class ShowGallery(val data: GalleryStartParams) : SearchCarPhotoRootCommands

    data class ShowProblems(val data: SearchCarProblemsScreenData) : SearchCarPhotoRootCommands

    data class ShowError(val error: UiError) : SearchCarPhotoRootCommands
}
