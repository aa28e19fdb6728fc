package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Элемент информации об автомобиле.
 */
data class CarFeatureDto(
    /**
     * Название.
     */
    @SerializedName("title")
    val title: String?,
    /**
     * Иконка.
     */
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    /**
     * Цвет фона.
     */
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    /**
     * Цвет стрелки.
     */
    @SerializedName("arrowColor")
    val arrowColor: String?,
    /**
     * Действие при нажатии.
     */
    @SerializedName("action")
    val action: ActionDto?,
    /**
     * События для отправки в аналитику.
     */
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?
)
