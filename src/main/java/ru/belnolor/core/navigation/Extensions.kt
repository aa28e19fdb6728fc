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
fun Activity.getParams(): Serializable? {
    // Every helper here uses the same "params" key; the safe cast gives null for a missing or
    // non-Serializable extra.
    return intent?.getSerializableExtra("params") as? Serializable
}

fun Intent.getParams(): Serializable? {
    return this.getSerializableExtra("params") as? Serializable
}

fun Fragment.getParams(): Serializable? {
    return arguments?.getSerializable("params") as? Serializable
}

/**
 * The block runs only when params exist; otherwise the activity finishes.
 */
inline fun Activity.getParamsOrFinish(result: Serializable.() -> Unit) {
    this.getParams()
        ?.let(result)
        ?:finish()
}

fun Intent.putParams(params: Serializable?): Intent {
    return this.putExtra("params",  params)
}

/**
 * Read back by Fragment.getParams under the same key.
 */
fun Serializable.toParamsBundle(): Bundle = bundleOf("params" to this)
