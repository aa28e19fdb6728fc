/*
 * Copies the layout's current constraints into a ConstraintSet, lets the caller edit it, then
 * applies the result back.
 */
package ru.belnolor.util.android.extensions.view

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintLayout.updateConstraints(action: ConstraintSet.() -> Unit) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    action.invoke(constraintSet)
    constraintSet.applyTo(this)
}
