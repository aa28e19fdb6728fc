/*
 * Moves a single Serializable screen argument in and out of intents, bundles and fragment
 * arguments, and getParams casts it unchecked to the caller's type. The finish helpers end the
 * activity when no argument arrived.
 */
package ru.belnolor.core.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import java.io.Serializable

fun Activity.finishIfNoParams(params: Serializable?) {
    if (params == null) {
        finish()
    }
}
@Suppress("UNCHECKED_CAST")
fun <T> Activity.getParams(): T {
    // Every helper here uses the same "params" key; a missing extra gives null.
    return intent?.getSerializableExtra("params") as T
}

@Suppress("UNCHECKED_CAST")
fun <T> Intent.getParams(): T {
    return this.getSerializableExtra("params") as T
}

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.getParams(): T {
    return arguments?.getSerializable("params") as T
}

/**
 * With a non-null argument, result runs with it as receiver; otherwise the elvis branch calls
 * finish.
 */
inline fun Activity.getParamsOrFinish(result: Serializable.() -> Unit) {
    this.getParams<Serializable?>()
        ?.let(result)
        ?:finish()
}

fun Intent.putParams(params: Serializable?): Intent {
    return this.putExtra("params",  params)
}

fun Serializable.toBundle(): Bundle = bundleOf("params" to this)
