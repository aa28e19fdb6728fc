/*
 * Reads the held value; any Wrapper not extending AbstractWrapper throws ClassCastException.
 */
package ru.belnolor.util.android.wrapper

import ru.belnolor.util.wrapper.Wrapper

fun Wrapper.unwrap(): Any? = (this as AbstractWrapper<*>).value
