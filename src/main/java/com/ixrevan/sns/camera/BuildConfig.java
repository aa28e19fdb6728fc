package com.ixrevan.sns.camera;

public final class BuildConfig {
}
