package ru.melrano.mobile.clickstream;

public final class BuildConfig {
}
