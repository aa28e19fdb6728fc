/*
 * Casts a wrapper's value to AppCompatActivity, throwing on null or on any other type.
 */
package ru.belnolor.util.android.wrapper

import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.util.wrapper.Wrapper

fun Wrapper.unwrapActivity(): AppCompatActivity =
    unwrap() as AppCompatActivity
