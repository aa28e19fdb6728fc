// Stand-in for dev.androidbroadcast.vbpd.internal (ViewBindingPropertyDelegate 2.x).
package dev.androidbroadcast.vbpd.internal

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat

/** The view with [id] in this view's tree; fails when there is none. */
fun <V : View> View.requireViewByIdCompat(@IdRes id: Int): V = ViewCompat.requireViewById(this, id)
