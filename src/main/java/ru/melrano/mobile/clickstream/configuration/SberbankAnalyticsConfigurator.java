package ru.melrano.mobile.clickstream.configuration;

import androidx.annotation.NonNull;

import java.util.List;

import ru.melrano.mobile.clickstream.meta.AnalyticsMetaCollector;
import ru.melrano.mobile.clickstream.meta.AnalyticsProfileCollector;
import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;

/**
 * Интерфейс, описывающий конфигуратор библиотеки телеметрии.
 * <p>Является основной точкой конфигурации параметров и объектов, используемых телеметрией.</p>
 */
public interface SberbankAnalyticsConfigurator {

    /**
     * Получить объект сбора информации о ключевых параметрах состояния приложения для подготовки данных телеметрии.
     *
     * @return объект сбора информации о ключевых параметрах состояния приложения для подготовки данных телеметрии
     */
    @NonNull
    AnalyticsMetaCollector getMetaCollector();

    /**
     * Получить объект отправки потока событий телеметрии.
     *
     * @return объект отправки потока событий телеметрии
     */
    @NonNull
    AnalyticsEventSender getEventSender();

    /**
     * Получить список перехватчиков.
     *
     * @return список перехватчиков
     */
    @NonNull
    List getInterceptors();

    /**
     * Получить URL для отправки потока событий телеметрии.
     *
     * @return URL для отправки потока событий телеметрии
     */
    @NonNull
    String getUrl();

    /**
     * @return True - если включен режим дебага
     */
    boolean isDebugEnabled();

    /**
     * Получить версию протокола телеметрии библиотеки.
     *
     * @return версию протокола телеметрии библиотеки
     */
    int getProtocolVersion();

    /**
     * Marked NonNull, as with the meta collector. The default implementation throws if the value
     * was never set.
     */
    @NonNull
    AnalyticsProfileCollector getProfileCollector();

    /**
     * Number of events grouped per send. The default manager uses 10.
     */
    int getBatchSize();

    /**
     * Получить значение таймаута для апи передачи данных телеметрии в мс.
     * @return значение таймаута для апи передачи данных телеметрии в мс
     */
    long getTimeoutMillis();

    /**
     * @return True - если события сохраняются в БД до отправки
     */
    boolean isDatabaseEnabled();
}
