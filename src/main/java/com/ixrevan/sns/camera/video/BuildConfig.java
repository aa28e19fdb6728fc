package com.ixrevan.sns.camera.video;

public final class BuildConfig {
}
