/*
 * Decoding is delegated to the generated serializer of the private ResponseSurrogate, which also
 * supplies the descriptor, so the expected response shape is defined by that data class.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.domain.entity.booking.PromoActivationInfo
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification
import ru.belnolor.rents_long_api.domain.error.PromoCodeNotAppliedError

/**
 * Десериализует ответ активации промокода. При success = false бросает PromoCodeNotAppliedError
 * с уведомлением из ответа.
 */
internal class PromoActivationInfoSerializer : KSerializer<PromoActivationInfo> {

    override val descriptor: SerialDescriptor
    private val surrogateResponse: KSerializer<ResponseSurrogate> = ResponseSurrogate.serializer()

    override fun deserialize(decoder: Decoder): PromoActivationInfo {
        val surrogate = decoder.decodeSerializableValue(surrogateResponse)
        return if (surrogate.isSuccess) {
            // The notification is nullable and is passed on unchanged, so a successful result may
            // carry no toast.
            PromoActivationInfo(surrogate.notification)
        } else {
            // The exception leaves deserialize, so the caller's decode call fails with it instead
            // of returning a value.
            throw PromoCodeNotAppliedError(surrogate.notification)
        }
    }

    override fun serialize(encoder: Encoder, value: PromoActivationInfo) {
        // Encoding always fails with IllegalStateException.
        error("Класс используется только для десериализации.")
    }

    @Serializable
    private data class ResponseSurrogate(
        @SerialName("success")
        val isSuccess: Boolean,
        val message: String?,
        @Serializable(with = ToastNotificationSerializer::class)
        val notification: ToastNotification?
    )

    /**
     * This block runs after surrogateResponse is initialised because Kotlin initialises members in
     * declaration order, so it must stay below that property.
     */
    init {
        descriptor = surrogateResponse.descriptor
    }
}
