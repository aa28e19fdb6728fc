/*
 * Opens the quiz dialog from outside the feature: openDialog gets the host activity from
 * ActivityManager and starts QuizHostActivity with the given params.
 */
package ru.belnolor.quiz.navigation

import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.quiz.ui.QuizHostActivity
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.quiz_api.navigation.QuizFeatureRouter
import ru.belnolor.util.android.domain.ActivityManager

class QuizFeatureRouterImpl(private val activityManager: ActivityManager) : QuizFeatureRouter {

    override fun openDialog(params: QuizDialogStartParams) {
        activityManager.withHostActivity {
            // Inside the lambda this call resolves to the private two-argument overload, not back
            // to the public one.
            openDialog(params, it)
        }
    }

    private fun openDialog(params: QuizDialogStartParams, activity: AppCompatActivity) {
        QuizHostActivity.start(activity, params)
    }
}
