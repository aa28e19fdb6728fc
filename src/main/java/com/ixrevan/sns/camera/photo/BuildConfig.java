package com.ixrevan.sns.camera.photo;

public final class BuildConfig {
}
