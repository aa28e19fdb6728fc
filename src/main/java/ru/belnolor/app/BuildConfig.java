package ru.belnolor.app;

public final class BuildConfig {
}
