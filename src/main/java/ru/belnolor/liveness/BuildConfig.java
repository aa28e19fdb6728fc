package ru.belnolor.liveness;

public final class BuildConfig {
}
