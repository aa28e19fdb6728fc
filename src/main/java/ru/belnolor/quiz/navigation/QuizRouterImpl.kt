/*
 * Performs quiz navigation inside one FragmentActivity: accept either finishes the activity or
 * puts a new screen, built from the path's params, into containerId.
 */
package ru.belnolor.quiz.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.quiz.ui.description.QuizDescriptionFragment
import ru.belnolor.quiz.ui.form_task.QuizFormTaskFragment
import ru.belnolor.quiz.ui.number_task.QuizNumberTaskFragment
import ru.belnolor.util.android.extensions.replaceFragment

class QuizRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
) : QuizRouter {

    /**
     * As a getter, this reads supportFragmentManager from the activity on every navigation rather
     * than caching it at construction.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    override fun accept(path: QuizPath) {
        // Each non-finish branch builds a new fragment from path.params, so a screen receives its
        // input only through those params.
        when (path) {
            is QuizPath.Finish -> activity.finish()
            is QuizPath.QuizDescription -> {
                fragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = QuizDescriptionFragment.newInstance(path.params),
                )
            }
            is QuizPath.QuizNumberTask -> {
                fragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = QuizNumberTaskFragment.newInstance(path.params),
                )
            }
            is QuizPath.QuizFormTask -> {
                fragmentManager.replaceFragment(
                    containerId = containerId,
                    fragment = QuizFormTaskFragment.newInstance(path.params),
                )
            }
        }
    }
}
