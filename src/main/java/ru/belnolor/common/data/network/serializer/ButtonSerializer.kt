/*
 * Deserializes a Button from a JSON object by reading its optional type and size fields, mapping
 * that pair to the serializer of one concrete Button variant, and decoding the whole object again
 * with it. Only JSON decoders are supported, and encoding throws.
 */
package ru.belnolor.common.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import ru.belnolor.common.domain.entity.sdui.button.Button

@Deprecated("")
internal class ButtonSerializer: KSerializer<Button> {
    /**
     * Described as a plain JSON object, since the concrete shape is only known after the type and
     * size fields are read.
     */
    override val descriptor: SerialDescriptor
        get() = SerialDescriptor(
            serialName = Button::class.simpleName.toString(),
            original = JsonObject.serializer().descriptor,
        )

    @Serializable
    private enum class Type {
        @SerialName("primary")
        PRIMARY,

        @SerialName("secondary")
        SECONDARY,

        @SerialName("invert")
        INVERT,
    }

    @Serializable
    private enum class Size {
        @SerialName("small")
        SMALL,

        @SerialName("medium")
        MEDIUM,

        @SerialName("large")
        LARGE,
    }

    /**
     * Map key; data class equality makes lookups match on both fields, with null standing for an
     * absent field.
     */
    private data class ButtonType(val type: Type?, val size: Size?)

    /**
     * Only the listed pairs decode; INVERT has no LARGE entry, and a type without a size, or the
     * reverse, has no entry either.
     */
    private val buttonTypeToSerializer: Map<ButtonType, KSerializer<out Button>> = mapOf(
        ButtonType(Type.PRIMARY, Size.LARGE) to Button.Primary.Large.serializer(),
        ButtonType(Type.PRIMARY, Size.MEDIUM) to Button.Primary.Medium.serializer(),
        ButtonType(Type.PRIMARY, Size.SMALL) to Button.Primary.Small.serializer(),
        ButtonType(Type.SECONDARY, Size.LARGE) to Button.Secondary.Large.serializer(),
        ButtonType(Type.SECONDARY, Size.MEDIUM) to Button.Secondary.Medium.serializer(),
        ButtonType(Type.SECONDARY, Size.SMALL) to Button.Secondary.Small.serializer(),
        ButtonType(Type.INVERT, Size.MEDIUM) to Button.Invert.Medium.serializer(),
        ButtonType(Type.INVERT, Size.SMALL) to Button.Invert.Small.serializer(),

        // Кнопка без типа и размера десериализуется как дополнительная.
        ButtonType(null, null) to Button.Additional.serializer(),
    )

    override fun serialize(encoder: Encoder, value: Button) {
        error("Класс используется только для десериализации.")
    }

    override fun deserialize(decoder: Decoder): Button {
        // A decoder that is not a JsonDecoder fails this cast with ClassCastException.
        val jsonDecoder = decoder as JsonDecoder
        val json = jsonDecoder.json
        val jsonObject = jsonDecoder.decodeJsonElement().jsonObject

        val typeJsonElement = jsonObject[TYPE_FIELD]
        val sizeJsonElement = jsonObject[SIZE_FIELD]
        val type = typeJsonElement?.let {
            json.decodeFromJsonElement<Type>(it)
        }
        val size = sizeJsonElement?.let {
            json.decodeFromJsonElement<Size>(it)
        }

        val buttonType = ButtonType(type = type, size = size)
        // Throws NoSuchElementException for any pair missing from the map, for example type invert
        // with size large, or only size small.
        val buttonSerializer = buttonTypeToSerializer.getValue(buttonType)

        // Decodes the full object, type and size included, with the chosen variant's serializer;
        // for example primary with small selects Button.Primary.Small.
        return json.decodeFromJsonElement(buttonSerializer, jsonObject)
    }

    private companion object {
        const val TYPE_FIELD = "type"
        const val SIZE_FIELD = "size"
    }
}
