package ru.belnolor.deli_components;

public final class BuildConfig {
}
