package com.yandex.metrica;

/**
 * Stand-in for AppMetrica (com.yandex.android:mobmetricalib): a reporter's configuration, its API
 * key.
 */
public class ReporterConfig {
    public final String apiKey;

    private ReporterConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ReporterConfig build() {
            return new ReporterConfig(apiKey);
        }
    }
}
