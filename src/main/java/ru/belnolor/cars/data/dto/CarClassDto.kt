package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * Классы автомобилей.
 */
data class CarClassDto(
    /**
     * Идентификатор.
     */
    @SerializedName("id")
    val id: String?,
    /**
     * Название.
     */
    @SerializedName("name")
    val name: String?,
    /**
     * Доступен - да/нет.
     */
    @SerializedName("enabled")
    val enabled: Boolean?,
    /**
     * Иконка.
     */
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?
)
