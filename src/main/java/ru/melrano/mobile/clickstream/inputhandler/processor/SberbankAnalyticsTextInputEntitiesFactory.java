/*
 * Hands out one shared text-input storage, created lazily on the first getInstance call through
 * the holder class's initialization, which the JVM performs only once.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

public final class SberbankAnalyticsTextInputEntitiesFactory {

    public static SberbankAnalyticsTextInputHandlerStorage getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final SberbankAnalyticsTextInputHandlerStorage instance = new SberbankAnalyticsTextInputHandlerStorage();
    }
}
