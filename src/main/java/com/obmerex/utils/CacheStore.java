package com.obmerex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The partner logos: each address is downloaded once, later asks are answered from memory.
 */
public class CacheStore {

    private static final Map<String, byte[]> CACHE = new HashMap<>();

    /**
     * The bytes behind url, or null when they cannot be had. Runs on a background thread.
     */
    public static byte[] getByteImage(String url) {
        if (url == null) return null;
        synchronized (CACHE) {
            if (CACHE.containsKey(url)) return CACHE.get(url);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                byte[] bytes = out.toByteArray();
                synchronized (CACHE) {
                    CACHE.put(url, bytes);
                }
                return bytes;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
