/*
 * Decodes an Action from a flat object with a type discriminator. The object is first read into a
 * private surrogate that holds every field any variant might use. The type value then picks the
 * variant, and only that variant's fields are copied over. Missing strings become "" and missing
 * item lists become empty lists. Encoding is not supported.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.domain.entity.common.Action
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification

@OptIn(ExperimentalSerializationApi::class)
internal class ActionSerializer : KSerializer<Action> {

    private val surrogateSerializer: KSerializer<ActionTypeSurrogate> = ActionTypeSurrogate
        .serializer()
    /**
     * Reuses the surrogate's descriptor under the name "Action", so the format sees the
     * surrogate's field layout for this type.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor("Action", surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): Action {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // The when covers every ActionType constant, so each decoded type maps to exactly one
        // variant with no else branch.
        return when (surrogate.type) {
            // Copy is the only variant that keeps the notification, and that notification stays
            // null when absent.
            ActionType.Copy ->
                Action.Copy(surrogate.value.orEmpty(), surrogate.notification)
            ActionType.Deeplink ->
                Action.Deeplink(surrogate.deepLink.orEmpty())
            ActionType.UrlApp ->
                Action.UrlApp(surrogate.url.orEmpty())
            ActionType.Ok ->
                Action.Ok(surrogate.text.orEmpty())
            ActionType.Details ->
                Action.Details(surrogate.title.orEmpty(), surrogate.items.toItems())
        }
    }

    private fun List<ActionTypeSurrogate.ListItemDetails>?.toItems(): List<Action.Details.Item> {
        return this?.map {
            Action.Details.Item(it.title, it.text, it.texts?.toTexts())
        } ?: emptyList()
    }

    /**
     * Unlike toItems, a missing texts list stays null here rather than becoming empty.
     */
    private fun List<ActionTypeSurrogate.ListItemDetails.Texts>?.toTexts(): List<Action.Details.Text>? {
        return this?.map {
            Action.Details.Text(it.start, it.middle, it.end)
        }
    }

    override fun serialize(encoder: Encoder, value: Action) {
        throw IllegalStateException("Класс используется только для десериализации.")
    }

    @OptIn(ExperimentalSerializationApi::class)
    private enum class ActionType {
        /**
         * These names are the exact strings expected in the type field, for example "deepLink"
         * decodes to Deeplink.
         */
        @SerialName("copy")
        Copy,
        @SerialName("deepLink")
        Deeplink,
        @SerialName("urlApp")
        UrlApp,
        @SerialName("ok")
        Ok,
        @SerialName("details")
        Details,
    }

    /**
     * Every field except type is nullable, so this one shape can hold the data of all five
     * variants.
     */
    @Serializable
    private data class ActionTypeSurrogate(
        val type: ActionType,
        val value: String?,
        val deepLink: String?,
        val url: String?,
        val title: String?,
        val text: String?,

        @Serializable(ToastNotificationSerializer::class)
        val notification: ToastNotification?,

        val items: List<ListItemDetails>?,
    ) {
        @Serializable
        data class ListItemDetails(
            val title: String?,
            val text: String?,
            val texts: List<Texts>?,
        ) {
            @Serializable
            data class Texts(
                val start: String?,
                val middle: String?,
                val end: String?,
            )
        }
    }
}
