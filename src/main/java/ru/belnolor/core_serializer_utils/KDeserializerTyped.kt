package ru.belnolor.core_serializer_utils

/**
 * A deserializer chosen among others by the discriminator of the payload.
 */
interface KDeserializerTyped<T> : KDeserializer<T> {

    fun isSuitableDiscriminator(discriminator: String): Boolean
}
