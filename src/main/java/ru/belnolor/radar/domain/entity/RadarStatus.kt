package ru.belnolor.radar.domain.entity

import java.util.Calendar
import ru.belnolor.core_entity.entity.common.LatLon

/**
 * Sealed, so a when over this status must cover both Disabled and Enabled.
 */
sealed class RadarStatus {

    object Disabled : RadarStatus()

    /**
     * Unlike RadarSettings, target is never null here. Calendar is mutable, so changing startAt or
     * endAt after creation changes equals and hashCode.
     */
    data class Enabled(
        /**
         * Куда ехать.
         */
        val target: LatLon,

        /**
         * Автоматически бронировать или нет.
         */
        val autoBook: Boolean,

        /**
         * Сколько минут идти.
         */
        val walkTimeMinutes: Int,

        /**
         * Ищем или идем.
         */
        val searching: Boolean,

        /**
         * Время начала поиска.
         */
        val startAt: Calendar,

        /**
         * Время окончания поиска.
         */
        val endAt: Calendar,

        /**
         * Сообщение из радара.
         */
        val messageBooking: String,

        /**
         * Заголовок отображающийся в ui.
         */
        val title: String,

        /**
         * Подзаголовок отображающийся в ui.
         */
        val subtitle: String,

        /**
         * Отложенный запуск.
         */
        val isPlanned: Boolean
    ) : RadarStatus()
}
