/*
 * Models one car configuration returned by search as a kotlinx.serialization data class, holding
 * its labels, segment, price, image, filter values grouped by filter group and sort values keyed
 * by sort type.
 */
package ru.belnolor.rents_long_api.domain.entity.search

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.data.network.serializer.FilterValuesSerializer
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

/**
 * Decoding needs a contextual Url serializer registered in the serializers module, and
 * filterValues goes through FilterValuesSerializer instead of the default map serializer.
 */
@Serializable
data class CarConfiguration(
    val id: Int,
    val title: String,
    val labels: List<CarLabel>,
    // Sent by the backend under the "poolId" key
    @SerialName("poolId")
    val segmentId: CarSegment.Id,
    val price: CarPrice,
    @Contextual
    val imageUrl: Url,
    @Serializable(with = FilterValuesSerializer::class)
    val filterValues: Map<Filter.GroupId, List<Filter.Item.ItemId>>,
    val sortValues: Map<SortOption.SortType, Int>
)
