/*
 * Combines fade-out, bounds change and fade-in into one transition set.
 */
package ru.belnolor.camera.ui.transition

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

internal class DefaultTransition : TransitionSet() {

    init {
        // All three run at once, not one after another.
        setOrdering(ORDERING_TOGETHER)
        addTransition(Fade(Fade.OUT))
            .addTransition(ChangeBounds())
            .addTransition(Fade(Fade.IN))
    }
}
