/*
 * Serializes any object as JSON onto the given stream through one shared Jackson ObjectMapper. A
 * checked IOException is rethrown as UncheckedIOException, so callers need no throws clause.
 */
package ru.melrano.mobile.clickstream.network.parser;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes request beans as JSON with Jackson.
 */
public class AnalyticsJacksonParser {
    private final ObjectMapper mapper = new ObjectMapper();

    public void writeValue(OutputStream output, Object value) {
        try {
            mapper.writeValue(output, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
