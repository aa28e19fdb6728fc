package ru.belnolor.util.android.extensions

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import java.io.Serializable

fun Fragment.getColor(@ColorRes resId: Int) = requireContext().getColorCompat(resId)

fun Fragment.withContext(block: (context: Context) -> Unit) {
    context?.let {
        block(it)
    }
}

/**
 * Reads only the "params" key, and gives null when there are no arguments.
 */
fun Fragment.getParams(): Serializable? = arguments?.getSerializable("params")

/**
 * Depth-first, with each parent before its children. A fragment that is not added gives an empty
 * list, because its childFragmentManager is not usable then.
 */
fun Fragment.getAllChildFragments(): List<Fragment> {
    val list = mutableListOf<Fragment>()
    if (isAdded) {
        childFragmentManager.fragments.forEach { f ->
            list.add(f)
            list.addAll(f.getAllChildFragments())
        }
    }
    return list
}

fun Fragment.getDimensionPixelSize(@DimenRes id: Int) = resources.getDimensionPixelSize(id)

/** The start params put in the arguments under "params"; null when there are none. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.getStartParams(): T? = getParams() as T?

/** As [getStartParams], but fails when the fragment was created without them. */
fun <T> Fragment.requireStartParams(): T =
    getStartParams<T>() ?: error("Fragment $this has no start params")
