package ru.belnolor.core.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Start params of a screen travel under the same "params" key as [putParams] and [toBundle]: in
 * the intent of an activity, in the arguments of a fragment.
 */
fun Intent.putStartParams(params: Serializable?): Intent = putParams(params)

fun Intent.withStartParams(params: Serializable?): Intent = putParams(params)

fun <T> Intent.getStartParams(): T = getParams()

fun <T> Activity.getStartParams(): T = intent.getParams()

fun <T> Fragment.getStartParams(): T = getParams()

fun Serializable.toArguments(): Bundle = toBundle()

fun createArguments(params: Serializable): Bundle = params.toBundle()

fun argumentsOf(params: Serializable): Bundle = params.toBundle()

/**
 * The block runs with the start params of the activity when it has them.
 */
fun <T> Activity.withStartParams(block: (T) -> Unit) {
    getStartParams<T?>()?.let(block)
}

fun <T> Activity.observeStartParams(block: (T) -> Unit) = withStartParams(block)

fun <T> Activity.onStartParams(block: (T) -> Unit) = withStartParams(block)

