package com.yandex.metrica;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AppMetrica (com.yandex.android:mobmetricalib): reporters by API key, each keeping
 * the events reported to it in memory; nothing is sent.
 */
public final class YandexMetrica {
    private static final Map<String, MemoryReporter> reporters = new HashMap<>();

    private YandexMetrica() {
    }

    public static synchronized void activateReporter(Context context, ReporterConfig config) {
        if (!reporters.containsKey(config.apiKey)) {
            reporters.put(config.apiKey, new MemoryReporter());
        }
    }

    /**
     * The reporter activated with this key; throws if none was.
     */
    public static synchronized IReporter getReporter(Context context, String apiKey) {
        MemoryReporter reporter = reporters.get(apiKey);
        if (reporter == null) {
            throw new IllegalStateException("Reporter " + apiKey + " is not activated");
        }
        return reporter;
    }

    static final class MemoryReporter implements IReporter {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void reportEvent(String eventName, Map<String, Object> attributes) {
            events.add(eventName + " " + attributes);
        }
    }
}
