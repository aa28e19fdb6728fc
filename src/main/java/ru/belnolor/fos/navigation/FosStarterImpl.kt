package ru.belnolor.fos.navigation

import ru.belnolor.fos.FosHostActivity
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.util.android.domain.ActivityManager

/**
 * Реализация [FosStarter].
 * Для старта чата нужна текущая активити, на которой идёт использоавние приложения.
 */
internal class FosStarterImpl(
    private val activityManager: ActivityManager,
) : FosStarter {

    override fun start(startType: FosStartType) {
        // With no current activity the start is silently dropped; nothing is queued or reported.
        val context = activityManager.currentActivity ?: return

        val intent = FosHostActivity.createIntent(context, startType)
        // Launched from an activity context, so no new-task flag is needed as it would be from an
        // application context.
        context.startActivity(intent)
    }

}
