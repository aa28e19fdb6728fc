/*
 * Room database holding the event, meta and profile tables at schema version 1; getDao gives the
 * one DAO the interactor uses for all reads and writes.
 */
package ru.melrano.mobile.clickstream.db.processor;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsDataDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsMetaDBEntity;
import ru.melrano.mobile.clickstream.db.processor.entities.SberbankAnalyticsProfileDBEntity;

@Database(entities = {
        SberbankAnalyticsDataDBEntity.class,
        SberbankAnalyticsMetaDBEntity.class,
        SberbankAnalyticsProfileDBEntity.class,
}, version = 1)
@TypeConverters
public abstract class SberbankAnalyticsDB extends RoomDatabase {

    // Room generates the implementation of this method.
    public abstract SberbankAnalyticsDao getDao();
}
