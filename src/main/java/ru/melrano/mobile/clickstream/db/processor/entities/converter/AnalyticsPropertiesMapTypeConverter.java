/*
 * Converts a sorted map of string properties to JSON object text and back, for Room to store it in
 * one column. toJson writes the text by hand: it skips entries whose key is empty and writes null
 * values as a bare null. fromJson parses with Jackson into a TreeMap. It returns an empty map for
 * empty input or for text that fails to parse.
 */
package ru.melrano.mobile.clickstream.db.processor.entities.converter;

import androidx.room.TypeConverter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.StringUtils;

public class AnalyticsPropertiesMapTypeConverter {

    /**
     * Builds one "key":value pair with both sides escaped; for example key a with value null gives
     * "a":null, and value x"y gives "a":"x\"y".
     */
    private static String formatJsonEntry(String key, String value) {
        String format;
        //Enclose NULL values without quotes
        if (value == null) {
            value = "null";
            format = "\"%s\":%s";
        } else {
            value = escapeJson(value);
            format = "\"%s\":\"%s\"";
        }
        return String.format(format, escapeJson(key), value);
    }

    // Escapes quotes, backslashes and control characters so the result stays valid JSON
    private static String escapeJson(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"' || ch == '\\') {
                escaped.append('\\').append(ch);
            } else if (ch < 0x20) {
                escaped.append(String.format("\\u%04x", (int) ch));
            } else {
                escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    @TypeConverter
    public String toJson(SortedMap map) {
        if (CollectionUtils.isEmptyMap(map)) {
            return "{}";
        }
        StringBuilder json = new StringBuilder();
        String delimiter = "";
        json.append("{");
        // The delimiter changes only after an entry is written, so no comma comes first even when
        // the first keys were skipped as empty.
        for (Map.Entry<String, String> entry : ((Map<String, String>)map).entrySet()) {
            if (StringUtils.isNotEmpty(entry.getKey())) {
                json.append(delimiter);
                json.append(formatJsonEntry(entry.getKey(), entry.getValue()));
                delimiter = ",";
            }
        }
        return json.append("}").toString();
    }

    @TypeConverter
    public SortedMap fromJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return new TreeMap<>();
        }
        try {
            return new ObjectMapper().readValue(json, new TypeReference<TreeMap<String, String>>() {});
        } catch (IOException e) {
            // Malformed JSON yields an empty map instead of an exception, so the stored properties
            // of that row are dropped without notice.
            return new TreeMap();
        }
    }
}
