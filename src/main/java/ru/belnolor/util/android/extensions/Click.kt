package ru.belnolor.util.android.extensions

import android.os.SystemClock

/**
 * One timestamp is shared by every caller, so a click on any element throttles clicks on all
 * others.
 */
private var lastClickTime: Long = 0L

/**
 * Функция позволяет блокировать чаще, чем раз в [throttleMs], вызовы [onClick]. Полезно,
 * когда пользователь кликает по эл-ту несколько раз в одну секунду, но нужно обработать клик единожды.
 */
fun debounceClick(throttleMs: Long, onClick: () -> Unit) {
    val now = SystemClock.elapsedRealtime()
    // Example: with throttleMs = 500, a second click 300 ms after the first is dropped.
    if (now - lastClickTime > throttleMs) {
        onClick()
        lastClickTime = now
    }
}
