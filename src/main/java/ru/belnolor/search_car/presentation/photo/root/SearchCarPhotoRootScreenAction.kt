/*
 * Lists the navigation requests of the photo search's root screen. Unlike the root commands,
 * errors are not among them. Each variant carries only the params its target screen opens with.
 */
package ru.belnolor.search_car.presentation.photo.root

import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData

/**
 * What the root screen asks of the flow's navigation.
 */
internal sealed interface SearchCarPhotoRootScreenAction {

    data object Back : SearchCarPhotoRootScreenAction

    data class ShowGallery(val params: GalleryStartParams) : SearchCarPhotoRootScreenAction

    data class ShowProblems(val screenData: SearchCarProblemsScreenData) : SearchCarPhotoRootScreenAction
}
