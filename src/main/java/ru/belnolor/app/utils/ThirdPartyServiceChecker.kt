/*
 * Computes a score from which of three known packages have a launchable app on the device. Each
 * present package adds its fixed id, and the sum is computed once on first access. For example, if
 * only the packages with ids 10 and 12 are found, score is 22.
 */
package ru.belnolor.app.utils

import android.content.Context

internal class ThirdPartyServiceChecker(
    private val context: Context
) {

    val isEnabled = true
    val score by lazy { computeScore() }

    private data class Item(
        val packageId: String,
        val serviceId: Int
    )

    companion object {

        private val knownServices = listOf(
            Item("youdrive.today", 10),
            Item("com.yandex.mobile.drive", 11),
            Item("ru.belkacar.belkacar", 12)
        )
    }

    // Sum of the ids of the known services whose apps are installed
    private fun ThirdPartyServiceChecker.computeScore(): Int {
        return knownServices.sumOf { queryServiceId(it) }
    }

    private fun queryServiceId(item: Item): Int {
        return try {
            val intent = context.packageManager.getLaunchIntentForPackage(item.packageId)
            // The package counts as 0 if it is absent, has no launch activity (a null intent) or
            // throws while being checked.
            if (intent != null) item.serviceId else 0
        } catch (e: Throwable) {
            0
        }
    }
}
