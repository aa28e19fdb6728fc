package ru.melrano.mobile.clickstream.boundary;

import androidx.annotation.NonNull;

import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent;

/**
 * Интерфейс для сбора данных и передачи их потребителям.
 * Основная точка входа для событий телеметрии, по сути просто стартует передачу события
 * другим слоям, ничего не возвращая.
 */
public interface ISberbankAnalytics {
    /**
     * Старт отправки события телеметрии.
     * @param event событие телеметрии
     */
    void track(@NonNull SberbankAnalyticsEvent event);
}
