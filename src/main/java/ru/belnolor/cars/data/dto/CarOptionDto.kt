package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Опции автомобилей.
 */
data class CarOptionDto(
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
     * Ссылка на иконку.
     */
    @SerializedName("url")
    val url: IconUrl?,
    /**
     * Описание.
     */
    @SerializedName("description")
    val description: String?,
    /**
     * Название события.
     */
    @SerializedName("eventName")
    val eventName: String?,
    /**
     * Наличие бейджа.
     */
    @SerializedName("isBadgeVisible")
    val isBadgeVisible: Boolean?,
    /**
     * Делимтур.
     */
    @SerializedName("tour")
    val delikTour: DelikTourDto?,
    /**
     * Настройки отображения опции на карте.
     */
    @SerializedName("label")
    val label: CarOptionLabelDto?,
    /**
     * Настройки отображения опции в фильтре по автомобилям на карте.
     */
    @SerializedName("map")
    val map: CarOptionMapDto?,
    /**
     * Поля для аналитики.
     */
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
) {
    /**
     * Used both by the option's own "label" field and by the "label" inside "map". A change here
     * alters both JSON shapes.
     */
    data class CarOptionLabelDto(
        /**
         * Иконка лейбла.
         */
        @SerializedName("iconUrl")
        val iconUrl: IconUrl?
    )

    /**
     * Every field may be null when the server leaves it out. Callers need their own default for a
     * missing priority.
     */
    data class CarOptionMapDto(
        /**
         * Приоритет отображения опции на карте.
         */
        @SerializedName("priority")
        val priority: Int?,
        /**
         * Настройки лейбла.
         */
        @SerializedName("label")
        val label: CarOptionLabelDto?
    ) {
        /**
         * Empty, but it lets code declare extension functions or values on
         * CarOptionMapDto.Companion and call them through the type name.
         */
        companion object
    }
}
