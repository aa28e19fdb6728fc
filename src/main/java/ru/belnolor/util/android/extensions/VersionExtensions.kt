/*
 * Inline flags: two constant true switches and an Android 12 (S) or later check.
 */
package ru.belnolor.util.android.extensions

import android.os.Build

@Suppress("NOTHING_TO_INLINE")
inline fun isAlwaysEnabled() = true

@Suppress("NOTHING_TO_INLINE")
inline fun isAlwaysAllowed() = true

inline val isAndroidSOrLater get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
