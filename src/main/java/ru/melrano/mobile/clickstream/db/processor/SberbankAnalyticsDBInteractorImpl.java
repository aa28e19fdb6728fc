/*
 * Translates between AnalyticsData models and Room entities and composes DAO calls into the
 * operations the gateway queues. Each stored event carries the ids of the meta and profile rows
 * that were current when it was inserted. Because of this, insertEvent stores nothing and returns
 * 0 until both rows exist. replaceMeta and replaceProfile clear their table before inserting a
 * fresh row. loadEvents works from the latest meta and profile, while getRequestBean takes them
 * from the first event it loads.
 */
package ru.melrano.mobile.clickstream.db.processor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsDataDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsMetaDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsProfileDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.converter.SberbankAnalyticsDataDBEntityConverter;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.utils.AnalyticsTimeFormatUtils;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;
import ru.melrano.mobile.clickstream.utils.StringUtils;

/**
 * Основной класс для работы с БД аналитики - конвертирует данные
 */

public final class SberbankAnalyticsDBInteractorImpl implements SberbankAnalyticsDBInteractor {
    private final SberbankAnalyticsDao dao;
    //конвертер для конвертации сущностей
    private final SberbankAnalyticsDataDBEntityConverter converter;

    public SberbankAnalyticsDBInteractorImpl(SberbankAnalyticsDao dao) {
        this.dao = Preconditions.requireNonNull(dao);
        converter = new SberbankAnalyticsDataDBEntityConverter();
    }

    //вспомогательный метод для поиска метаданных
    private SortedMap<String, String> loadMeta(int id) {
        SberbankAnalyticsMetaDBEntity metaEntity = dao.getMetaById(id);
        // Null when no row has this id; getRequestBean turns that into a null request.
        return metaEntity != null ? metaEntity.getMetaMap() : null;
    }

    //вспомогательный метод для поиска данных профиля
    private SortedMap<String, String> loadProfile(int id) {
        SberbankAnalyticsProfileDBEntity profileEntity = dao.getProfileById(id);
        return profileEntity != null ? profileEntity.getProfileMap() : null;
    }

    //отмечаем указанные события "в процессе отправки"
    @Override
    public void markAsSending(List<Long> ids) {
        dao.markSending(ids);
    }

    //убираем у указанных событий отметку "в процессе отправки"
    @Override
    public void unmarkAsSending(List<Long> ids) {
        dao.unmarkSending(ids);
    }

    //подготавливаем БД
    @Override
    public void prepareDatabase(Date startDate) {
        // Clears events first, then deletes rows older than the start date. The DAO receives the
        // date as the string produced by AnalyticsTimeFormatUtils rather than as a Date.
        dao.clearEvents();
        String date = AnalyticsTimeFormatUtils.formatDate(startDate);
        dao.deleteOlderThan(date);
    }

    //формирует список аналитики для отправки
    @Override
    public List<AnalyticsData> loadEvents(List<Long> ignoredEvents, int maxCount) {
        //берем актуальные метаданные и данные профиля
        SberbankAnalyticsMetaDBEntity metaEntity = dao.getLatestMeta();
        // Both latest rows and their maps must be non-null; otherwise no query is made and null is
        // returned.
        SberbankAnalyticsProfileDBEntity profileEntity = dao.getLatestProfile();
        //проверяем на null метаданные и данные профиля
        if (metaEntity != null && profileEntity != null
                && metaEntity.getMetaMap() != null && profileEntity.getProfileMap() != null) {
            // Passes the latest meta and profile ids, the ids to skip and maxCount to the query.
            // For example, ignoredEvents [3, 4] with maxCount 50 returns at most 50 events, none
            // of them 3 or 4.
            List<SberbankAnalyticsDataDBEntity> dataList = dao.queryEvents(ignoredEvents, metaEntity.getOwnId(), profileEntity.getOwnId(), maxCount);
            // An empty result becomes null, so callers see null both for no events and for missing
            // meta or profile.
            return CollectionUtils.isNotEmpty(dataList) ? converter.toDataList(dataList) : null;
        } else {
            return null;
        }
    }

    //формирует тело запроса
    @Override
    public AnalyticsRequestBean getRequestBean(int countEvents) {
        List<SberbankAnalyticsDataDBEntity> eventDBEntities = dao.getEventsForRequest(countEvents);
        // An empty batch returns null before get(0) is reached; otherwise the first event's meta
        // and profile are used for the whole request.
        if (CollectionUtils.isEmpty(eventDBEntities)) {
            return null;
        }
        //получаем мета-данные
        SortedMap<String, String> meta = loadMeta(eventDBEntities.get(0).getMetaId());
        //получаем данные профиля
        SortedMap<String, String> profile = loadProfile(eventDBEntities.get(0).getProfileId());
        //проверяем на null
        return meta == null || profile == null ? null :
                new AnalyticsRequestBean(meta, profile, converter.toDataList(eventDBEntities));
    }

    //получаем значения указанных полей профиля
    @Override
    public Map<String, String> getProfileFields(List<String> fields) {
        // The result is never null. It holds only requested fields with non-empty values, so
        // fields [a, b] over a profile {a=1, b=} give {a=1}.
        Map<String, String> profile = new HashMap<>();
        //берем последние данные профиля
        SberbankAnalyticsProfileDBEntity profileEntity = dao.getLatestProfile();
        if (profileEntity != null && !CollectionUtils.isMapEmpty(profileEntity.getProfileMap())) {
            for (String field : fields) {
                String value = profileEntity.getProfileMap().get(field);
                if (StringUtils.isNotEmpty(value)) {
                    profile.put(field, value);
                }
            }
        }
        return profile;
    }

    //заменяем данные профиля
    @Override
    public void replaceProfile(Map<String, String> profileMap) {
        //очищаем старые данные профиля
        dao.clearProfile();
        // Inserted after clearProfile. The caller's map is copied into a TreeMap so it is stored
        // sorted by key, and a null key in the input makes that copy throw NullPointerException.
        SberbankAnalyticsProfileDBEntity profile = new SberbankAnalyticsProfileDBEntity();
        //TreeMap - "упорядоченный" Map по ключу, не использует хэш-таблицу
        profile.setProfileMap(new TreeMap<>(profileMap));
        dao.insertProfile(profile);
    }

    //удаляем события по их идентификаторам
    @Override
    public void deleteEvents(List<Long> ids) {
        dao.deleteSent(ids);
    }

    //получаем количество событий
    @Override
    public int countEvents() {
        return dao.countEvents();
    }

    //вставить событие в БД
    @Override
    public long insertEvent(AnalyticsData data) {
        //конвертируем данные в сущность
        SberbankAnalyticsDataDBEntity dbEntity = converter.toEntity(data);
        // Takes the first row of each list as the current meta and profile; the replace methods
        // clear their table before each insert.
        SberbankAnalyticsMetaDBEntity metaEntity = CollectionUtils.firstOrNull(dao.getMetaList());
        SberbankAnalyticsProfileDBEntity profileEntity = CollectionUtils.firstOrNull(dao.getProfileList());
        long result;
        if ((metaEntity == null) || (profileEntity == null)) {
            // 0 means the event was not stored because no meta or profile row exists yet.
            result = 0;
        } else {
            dbEntity.setMetaId(metaEntity.getOwnId());
            dbEntity.setProfileId(profileEntity.getOwnId());
            // Links the event to those rows and returns the id the DAO gives for the new row.
            result = dao.insertEvent(dbEntity);
        }
        return result;
    }

    //заменяем метаданные
    @Override
    public void replaceMeta(Map<String, String> metaMap) {
        // Same clear-then-insert pattern as replaceProfile, with the map copied into a TreeMap
        // sorted by key.
        dao.clearMeta();
        SberbankAnalyticsMetaDBEntity meta = new SberbankAnalyticsMetaDBEntity();
        //TreeMap - упорядоченный контейнер, сортировка по естественному порядку
        meta.setMetaMap(new TreeMap<>(metaMap));
        dao.insertMeta(meta);
    }
}
