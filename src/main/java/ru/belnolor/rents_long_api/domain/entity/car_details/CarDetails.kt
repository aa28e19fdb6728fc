/*
 * Describes one car's details as an immutable kotlinx.serialization model, with nested types for
 * options, images and support data. Every Url field is contextual, so the format that encodes or
 * decodes it needs a Url serializer registered in its serializers module.
 */
package ru.belnolor.rents_long_api.domain.entity.car_details

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.domain.entity.common.CarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Region

/**
 * Only supportInfo may be null; nothing here checks the lists, so any of them may be empty.
 */
@Serializable
data class CarDetails(
    val id: Int,
    val title: String,
    val regionCode: String,
    val availableRegions: List<Region>,
    val imageUrls: ImageUrls,
    val options: List<Option>,
    val additionalOptions: List<AdditionalOption>,
    val carInfo: List<CarInfo>,
    val supportInfo: SupportInfo?,
    val calendar: CalendarInfo,
) {

    @Serializable
    data class Option(
        val title: String,
        val groupTitle: String,
    )

    @Serializable
    data class AdditionalOption(
        val title: String,
        @Contextual val imageUrl: Url,
    )

    /**
     * The annotation on the gallery's element type makes each Url in the list use the contextual
     * serializer.
     */
    @Serializable
    data class ImageUrls(
        @Contextual val preview: Url,
        val gallery: List<@Contextual Url>,
    )

    @Serializable
    data class SupportInfo(
        val title: String,
        val subtitle: String,
        @Contextual val imageUrl: Url,
    )
}
