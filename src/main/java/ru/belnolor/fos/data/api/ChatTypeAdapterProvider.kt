/*
 * Builds runtime type adapter factories that map a type label in the JSON to a concrete subclass
 * of the chat member and message payload DTOs.
 */
package ru.belnolor.fos.data.api

import ru.belnolor.fos.data.dto.ChatInfoDto
import ru.belnolor.fos.data.dto.MessageDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

object ChatTypeAdapterProvider {
    /**
     * Only two member labels are registered, Me and Agent, and they must match the JSON exactly,
     * case included.
     */
    fun memberAdapterFactory(): RuntimeTypeAdapterFactory<ChatInfoDto.Member> {
        return RuntimeTypeAdapterFactory
            .of(ChatInfoDto.Member::class.java)
            .registerSubtype(ChatInfoDto.Member.Me::class.java, "Me")
            .registerSubtype(ChatInfoDto.Member.Agent::class.java, "Agent")
    }

    /**
     * The Photos class is registered under the label Photo, so that label differs from the class
     * name. A payload label not listed here has no subtype mapped.
     */
    fun payloadAdapterFactory(): RuntimeTypeAdapterFactory<MessageDto.Payload> {
        return RuntimeTypeAdapterFactory
            .of(MessageDto.Payload::class.java)
            .registerSubtype(MessageDto.Payload.File::class.java, "File")
            .registerSubtype(MessageDto.Payload.Photos::class.java, "Photo")
            .registerSubtype(MessageDto.Payload.SystemNotification::class.java, "SystemNotification")
            .registerSubtype(MessageDto.Payload.RichText::class.java, "RichText")
            .registerSubtype(MessageDto.Payload.SimpleText::class.java, "SimpleText")
            .registerSubtype(MessageDto.Payload.ActionSingleChoice::class.java, "ActionSingleChoice")
    }
}
