package ru.belnolor.search_car.data.dto

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core_entity.entity.common.Url

/**
 * The photos of the car found by its id and the buttons under them (read by
 * [ru.belnolor.search_car.data.serializer.SearchCarGalleryDeserializer]).
 */
data class SearchCarGalleryResponse(
    val imageUrls: List<Url>,
    val buttons: List<ActionButtonUiBlock>,
)
