/*
 * Converts screen inputs to navigation data: image URLs become gallery start parameters, and a
 * JSON string is decoded via the injected Json into problem-screen data.
 */
package ru.belnolor.search_car.presentation.photo.root.mapper

import kotlinx.serialization.json.Json
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.presentation.photo.root.data.SearchJsonParams

internal class SearchCarPhotoRootDataMapper(
    private val json: Json
) {

    fun toGalleryStartParams(images: List<Url>): GalleryStartParams {
        val actions = images.map { GalleryStartParams.PhotoData(it.value) }
        // The first image is preselected; with an empty list the URL becomes an empty string.
        return GalleryStartParams(actions, actions.firstOrNull()?.imageUrl.orEmpty())
    }

    /**
     * Any decode failure, such as malformed JSON or a missing carId, yields null instead of
     * throwing.
     */
    fun decodeScreenData(jsonParams: String): SearchCarProblemsScreenData? =
        json.runCatching { decodeFromString(SearchJsonParams.serializer(), jsonParams) }
            .getOrNull()
            ?.let { SearchCarProblemsScreenData(carId = it.carId) }
}
