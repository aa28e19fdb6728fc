package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

/**
 * A car's filter values come as a list of groups, each with the ids of its items
 * ({"id": group, "items": [item ids]}), and are read into a map by group.
 */
internal class FilterValuesSerializer : KSerializer<Map<Filter.GroupId, List<Filter.Item.ItemId>>> {

    private val surrogateSerializer = ListSerializer(FilterValueSurrogate.serializer())

    override val descriptor: SerialDescriptor = SerialDescriptor("FilterValues", surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): Map<Filter.GroupId, List<Filter.Item.ItemId>> {
        return decoder.decodeSerializableValue(surrogateSerializer)
            .associate { group -> Filter.GroupId(group.id) to group.items.map(Filter.Item::ItemId) }
    }

    override fun serialize(encoder: Encoder, value: Map<Filter.GroupId, List<Filter.Item.ItemId>>) {
        encoder.encodeSerializableValue(
            surrogateSerializer,
            value.map { (groupId, items) -> FilterValueSurrogate(groupId.value, items.map { it.id }) }
        )
    }

    @Serializable
    private data class FilterValueSurrogate(
        val id: Int,
        val items: List<Int>,
    )
}
