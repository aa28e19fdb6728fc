package com.ixrevan.camera.selfie.with.document;

public final class BuildConfig {
}
