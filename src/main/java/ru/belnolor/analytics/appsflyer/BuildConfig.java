package ru.belnolor.analytics.appsflyer;

public final class BuildConfig {
}
