package com.yandex.metrica;

import java.util.Map;

/**
 * Stand-in for AppMetrica (com.yandex.android:mobmetricalib): the library refuses the placeholder
 * key the clickstream SDK activates its reporter with and would report to outside servers, so this
 * reporter only keeps what it is told.
 */
public interface IReporter {
    void reportEvent(String eventName, Map<String, Object> attributes);
}
