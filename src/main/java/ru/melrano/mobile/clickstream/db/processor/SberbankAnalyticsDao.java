/*
 * Declares the Room DAO operations over the event, meta and profile tables. These cover reads of
 * events and of current or linked meta and profile rows, inserts, and toggling the in-progress
 * sending status by event id. They also cover deletes by id, by age or of whole tables. The
 * interactor maps each of its own operations onto one or two of these calls.
 */
package ru.melrano.mobile.clickstream.db.processor;

import androidx.room.Dao;

import java.util.List;

import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsDataDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsMetaDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsProfileDBEntity;

//DAO для работы с БД аналитики
@Dao
public abstract class SberbankAnalyticsDao {
    //----------------------------------------------------ЧТЕНИЕ ИЗ БД ----------------------------------------
    public abstract List<SberbankAnalyticsDataDBEntity> getEventsForRequest(int countEvents);

    /**
     * The ids in ignoredEvents are excluded, and limit caps the number of events returned.
     */
    public abstract List<SberbankAnalyticsDataDBEntity> queryEvents(List<Long> ignoredEvents, Integer metaId, Integer profileId, int limit);

    /**
     * Used by loadEvents and getProfileFields; a null result makes them return null or an empty
     * map.
     */
    public abstract SberbankAnalyticsMetaDBEntity getLatestMeta();

    public abstract SberbankAnalyticsProfileDBEntity getLatestProfile();

    /**
     * insertEvent takes the first element of each list, so an empty list means events cannot be
     * stored.
     */
    public abstract List<SberbankAnalyticsMetaDBEntity> getMetaList();

    public abstract List<SberbankAnalyticsProfileDBEntity> getProfileList();

    /**
     * Looks up the rows an event points to through its meta and profile ids; null when absent.
     */
    public abstract SberbankAnalyticsMetaDBEntity getMetaById(int id);

    public abstract SberbankAnalyticsProfileDBEntity getProfileById(int id);

    /**
     * Read after each delete and unmark to report how many events remain.
     */
    public abstract int countEvents();

    //----------------------------------------------ЗАПИСЬ В БД--------------------------------------------------------------
    public abstract long insertEvent(SberbankAnalyticsDataDBEntity entity);

    public abstract void insertMeta(SberbankAnalyticsMetaDBEntity meta);

    public abstract void insertProfile(SberbankAnalyticsProfileDBEntity profile);

    //----------------------------------------------ОБНОВЛЕНИЕ БД-------------------------------------------------------------
    public abstract void markSending(List<Long> ids);

    public abstract void unmarkSending(List<Long> ids);

    //--------------------------------------УДАЛЕНИЕ ЭЛЕМЕНТОВ БД-----------------------------------------------------------
    public abstract void deleteSent(List<Long> ids);

    public abstract void clearEvents();

    public abstract void clearMeta();

    public abstract void clearProfile();

    /**
     * Takes the date as the string that prepareDatabase formats with AnalyticsTimeFormatUtils.
     */
    public abstract void deleteOlderThan(String date);
}
