/*
 * Starts ReviewProblemsActivity from the given context; no parameters are passed, so the intent
 * carries only what createIntent adds.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.review_problems.ui.ReviewProblemsActivity

class ProblemsStarterImpl : ProblemsStarter {

    override fun startProblems(context: Context) {
        context.startActivity(ReviewProblemsActivity.createIntent(context))
    }
}
