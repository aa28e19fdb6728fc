/*
 * Turns text-input reports into analytics events for a single registered callback. Until a
 * callback is attached, dispatch buffers reports by key; attachCallback replays the buffer and
 * clears it, after which dispatch delivers directly.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnTextInputCallback;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.builders.AnalyticsDataBuilder;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public final class SberbankAnalyticsTextInputHandlerStorage {

    /**
     * Keyed by event name, so only the latest buffered report per key survives: two focus reports
     * before attachment leave only the second.
     */
    private final Map<String, Pair<String, Map<String, String>>> pendingEvents = new java.util.HashMap<>();
    private SberbankAnalyticsOnTextInputCallback callback;

    SberbankAnalyticsTextInputHandlerStorage() {
    }

    private AnalyticsData buildEvent(String key, String value, Map<String, String> extras) {
        AnalyticsDataBuilder builder = new AnalyticsDataBuilder()
                .setEventName(key)
                .setValue(value);
        // Example: key focus with eventCategory login and no eventType gives type "focus login"; a
        // present eventType wins and is paired with whatever category exists, possibly none; with
        // neither, the type is unknown.
        String type = extras.get("eventType");
        String category = extras.get("eventCategory");
        if (category != null && type == null) {
            return builder.setEventType(key + " " + category).setCategory(category).build();
        } else if (type != null) {
            return builder.setEventType(type).setCategory(category).build();
        } else {
            return builder.setEventType("unknown").build();
        }
    }

    void dispatch(String key, String value, Map<String, String> extras) {
        Preconditions.requireNonNullWithMessage(key, "Key can't be null!");
        if (value == null) {
            value = "";
        }
        if (callback != null) {
            callback.onTextInput(buildEvent(key, value, extras));
        } else {
            // Extras are copied so later changes by the caller don't alter the buffered report;
            // extras must be non-null here and in buildEvent.
            pendingEvents.put(key, Pair.create(value, new HashMap<>(extras)));
        }
    }

    public void attachCallback(SberbankAnalyticsOnTextInputCallback callback) {
        this.callback = Preconditions.requireNonNull(callback);
        if (!pendingEvents.isEmpty()) {
            // Replay follows HashMap iteration order, not arrival order.
            for (Map.Entry<String, Pair<String, Map<String, String>>> entry : pendingEvents.entrySet()) {
                this.callback.onTextInput(buildEvent(entry.getKey(), entry.getValue().first, entry.getValue().second));
            }
            pendingEvents.clear();
        }
    }
}
