package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Дополнительная информация об автомобиле.
 */
data class CarFeaturesDto(
    /**
     * Элементы информации.
     */
    @SerializedName("items")
    val items: List<CarFeatureDto>?
)
