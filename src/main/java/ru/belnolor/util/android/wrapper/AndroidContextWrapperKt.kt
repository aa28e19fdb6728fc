/*
 * Converts a Context to a Wrapper and back; unwrapping throws unless a Context is held.
 */
package ru.belnolor.util.android.wrapper

import android.content.Context
import ru.belnolor.util.wrapper.Wrapper

fun Wrapper.unwrapContext(): Context =
    unwrap() as Context
fun Context.wrapContext(): Wrapper = AndroidContextWrapper(this)
