/*
 * Turns a serialized tour payload into a domain tour item. Gson parses the stored JSON string into
 * the class carried with it. Missing titles, ids and names become empty strings, and a missing
 * region list becomes an empty list.
 */
package ru.belnolor.search.presentation.tour.mapper

import com.google.gson.Gson
import ru.belnolor.cars.data.dto.DelikTourDto
import ru.belnolor.cars.domain.entity.DelikTourHint
import ru.belnolor.cars.domain.entity.DelikTourItem
import ru.belnolor.cars.domain.entity.DelikTourRegion
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.network.entity.toIconUrl

public class DelikTourDataMapper(
    private val gson: Gson,
    private val actionDtoMapper: ActionDtoMapper,
) {
    public fun toDelikTourItem(delikTourItem: SerializedField): DelikTourItem {
        // The `as` cast expects the carried class to be DelikTourDto; any other class makes it
        // throw ClassCastException.
        val delikTourDto = gson.fromJson(
            delikTourItem.stringData,
            delikTourItem.clazz,
        ) as DelikTourDto
        val title = delikTourDto.title ?: ""
        val subTitle = delikTourDto.subTitle ?: ""
        val hintDto = delikTourDto.hint
        // A hint is built even when the payload has none: its title is then empty, and null is
        // passed on to the icon and action mappers.
        val hint = DelikTourHint(
            title = hintDto?.title ?: "",
            iconUrl = toIconUrl(hintDto?.iconUrl),
            action = actionDtoMapper.toUiBlockAction(hintDto?.action),
        )
        val regions =
            delikTourDto.regions?.map { regionDTO ->
                DelikTourRegion(regionDTO.id ?: "", regionDTO.name ?: "")
            } ?: emptyList()
        return DelikTourItem(title, subTitle, hint, regions)
    }
}
