/*
 * Decodes JSON start parameters into a photo-search destination and returns null when decoding
 * fails.
 */
package ru.belnolor.search_car.navigation

import kotlinx.serialization.json.Json
import ru.belnolor.search_car.presentation.photo.root.data.SearchJsonParams

internal class SearchCarStartParamsMapperImpl(
    private val json: Json
) : SearchCarStartParamsMapper {

    override fun parse(jsonParams: String): SearchCarStartParams? {
        // runCatching catches any decoding exception from malformed input, and getOrNull then
        // turns it into a null result.
        return jsonParams.runCatching {
            json.decodeFromString(
                deserializer = SearchJsonParams.serializer(),
                string = this
            )
        }
            .getOrNull()
            ?.let {
                // Only carId is read from the decoded params, so this mapper never builds a
                // number-search destination.
                SearchCarStartParams(
                    destination = SearchCarStartParams.Destination.Photo(carId = it.carId)
                )
            }
    }
}
