package com.ixrevan.sns.core;

public final class BuildConfig {
}
