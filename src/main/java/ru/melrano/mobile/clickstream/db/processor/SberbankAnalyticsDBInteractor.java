package ru.melrano.mobile.clickstream.db.processor;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

/**
 * Null results from the load and request methods mean there is nothing to send. Callers run these
 * methods on a single worker thread.
 */
public interface SberbankAnalyticsDBInteractor {
    //вставляем событие в БД
    long insertEvent(AnalyticsData data);
    //помечаем события по указанным идентификаторам как "в процессе отправки"
    void markAsSending(List<Long> ids);
    //убираем отметки об отправке событий
    void unmarkAsSending(List<Long> ids);
    //подготавливаем БД
    void prepareDatabase(Date startDate);
    //формирует список событий для отправки
    List<AnalyticsData> loadEvents(List<Long> ignoredEvents, int maxCount);
    //сформировать тело запроса на отправку
    AnalyticsRequestBean getRequestBean(int countEvents);
    //получить значения указанных полей профиля
    Map<String, String> getProfileFields(List<String> fields);
    //заменяем данные профиля
    void replaceProfile(Map<String, String> fields);
    //удаляем события
    void deleteEvents(List<Long> ids);
    //получаем количество событий
    int countEvents();
    //заменяем метаданные
    void replaceMeta(Map<String, String> fields);
}
