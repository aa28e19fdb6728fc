package ru.belnolor.logout.data.interactor

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import ru.belnolor.analytics.appsflyer.AppsFlyerAnalytics

/**
 * Вычищает данные приложения:
 *
 * - `CacheDir` и `FilesDir` приложения целиком;
 * - всё содержимое каждого из [preferences];
 * - пользовательские данные в `AppsFlyerAnalytics`.
 *
 * [preferences] - список всех [SharedPreferences], которые нужно
 * полностью очистить.
 */
class AppDataEraser(
    private val context: Context,
    private val appsFlyerAnalytics: AppsFlyerAnalytics,
    private val preferences: List<SharedPreferences>,
) {

    fun eraseAppData() {
        // The analytics user id is cleared first, so it is reset even if the file deletion below
        // fails partway.
        appsFlyerAnalytics.clearUserId()

        context.cacheDir.deleteRecursively()
        context.filesDir.deleteRecursively()

        // commit = true writes synchronously, so the preferences are empty on disk before this
        // method returns.
        preferences.forEach { prefs -> prefs.edit(commit = true) { clear() } }
    }
}
