/*
 * Carries out tutorial paths on the constructor's fragment; Finish calls removeFragmentSafely on
 * it.
 */
package ru.belnolor.tutorial.router

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely

internal class TutorialRouterImpl(private val fragment: Fragment) : TutorialRouter {

    override fun accept(path: TutorialPath) = when (path) {
        TutorialPath.Finish -> fragment.removeFragmentSafely()
    }
}
