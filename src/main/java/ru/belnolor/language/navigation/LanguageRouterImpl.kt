/*
 * Opens the language chooser as its own activity, started from the top started activity with the
 * start params put into the intent.
 */
package ru.belnolor.language.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.language.domain.navigation.LanguageChooserStartParams
import ru.belnolor.language.domain.navigation.LanguageRouter
import ru.belnolor.language.ui.LanguageChooserHostActivity
import ru.belnolor.util.android.domain.ActivityManager

/**
 * Реализация [LanguageRouter]
 * */
internal class LanguageRouterImpl(
    private val activityManager: ActivityManager,
) : LanguageRouter {

    override fun openChooser(params: LanguageChooserStartParams) {
        // Without a started FragmentActivity on top, the call silently does nothing.
        val activity = activityManager.topStartedActivity as? FragmentActivity ?: return

        val intent = LanguageChooserHostActivity.createIntent(activity, params)
        activity.startActivity(intent)
    }

}
