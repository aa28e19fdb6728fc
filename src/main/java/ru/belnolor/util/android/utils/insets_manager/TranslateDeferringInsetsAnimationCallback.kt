/*
 * Shifts a view during a window-insets animation by the deferred inset types minus the persistent
 * ones. The constructor rejects overlapping type masks. Each progress frame subtracts, clamps and
 * applies the result as translation, then returns the insets unconsumed.
 */
package ru.belnolor.util.android.utils.insets_manager

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class TranslateDeferringInsetsAnimationCallback(
    private val view: View,
    @WindowInsetsCompat.Type.InsetsType private val persistentInsetTypes: Int,
    @WindowInsetsCompat.Type.InsetsType private val deferredInsetTypes: Int,
    dispatchMode: Int = DISPATCH_MODE_STOP
) : WindowInsetsAnimationCompat.Callback(dispatchMode) {

    init {
        // The bitwise AND of the two masks must be zero, so no type is both persistent and
        // deferred; otherwise IllegalArgumentException is thrown.
        require((persistentInsetTypes and deferredInsetTypes) == 0) {
            "persistentInsetTypes and deferredInsetTypes can not contain any of same WindowInsetsCompat" +
                ".Type values"
        }
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val typesInset = insets.getInsets(deferredInsetTypes)
        val otherInset = insets.getInsets(persistentInsetTypes)
        // Deferred insets minus persistent ones, clamped to non-negative values
        val diff = Insets.max(Insets.subtract(typesInset, otherInset), Insets.NONE)
        view.translationX = (diff.left - diff.right).toFloat()
        // Example: deferred bottom 300 and persistent bottom 100 give a diff bottom of 200 and
        // translationY -200, which lifts the view.
        view.translationY = (diff.top - diff.bottom).toFloat()
        return insets
    }
}
