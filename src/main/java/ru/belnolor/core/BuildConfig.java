package ru.belnolor.core;

public final class BuildConfig {
}
