package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.fos.domain.entity.Event

/**
 * Gson DTO of a chat's last event; an unknown type reads as null.
 */
data class EventDto(
    @SerializedName("type")
    val type: Event.Type?,
)
