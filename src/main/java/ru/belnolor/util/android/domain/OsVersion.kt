package ru.belnolor.util.android.domain

import android.os.Build

/**
 * Checks of the device's Android version (Build.VERSION.SDK_INT) against the levels the app
 * branches on.
 */
object OsVersion {

    private val sdk get() = Build.VERSION.SDK_INT

    val isAtLeastN: Boolean get() = sdk >= Build.VERSION_CODES.N

    val isAtLeastQ: Boolean get() = sdk >= Build.VERSION_CODES.Q

    val SDK29: Boolean get() = sdk >= Build.VERSION_CODES.Q

    val SDK31: Boolean get() = sdk >= Build.VERSION_CODES.S

    val SDK33: Boolean get() = sdk >= Build.VERSION_CODES.TIRAMISU

    fun atLeastO(): Boolean = sdk >= Build.VERSION_CODES.O

    fun atLeastQ(): Boolean = isAtLeastQ

    fun isAtLeastTiramisu(): Boolean = SDK33

    /** Notification channels exist from Android 8 (O). */
    fun isNotificationChannelsSupported(): Boolean = atLeastO()

    /** PendingIntent.FLAG_IMMUTABLE exists from Android 6 (M). */
    fun isImmutablePendingIntentSupported(): Boolean = sdk >= Build.VERSION_CODES.M

    /** ActivityOptions' background activity start mode exists from Android 14. */
    fun isBackgroundActivityStartModeSupported(): Boolean = sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /** RenderEffect (blur) exists from Android 12 (S). */
    fun supportsRenderEffect(): Boolean = SDK31
}
