package ru.melrano.mobile.clickstream.db.processor;

/**
 * Содержит описание полей БД - контракт
 */

public final class SberbankAnalyticsDBContract {
    //контракт таблицы аналитических данных
    public static final class SberbankAnalyticsDataFields {
    }

    //контракт таблицы мета-данных
    public static final class SberbankAnalyticsMetaFields {
    }

    //контракт таблицы данных профиля
    public static final class SberbankAnalyticsProfileFields {
    }
}
