/*
 * Converts between dp and px. The Context versions use that context's resources, while the Int and
 * Float versions use the system display metrics. Results cast to Int are truncated.
 */
package ru.belnolor.util.android.extensions

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

fun Context.dpToPxInt(dp: Int) = dpToPxFloat(dp).toInt()

/**
 * The scale is densityDpi / 160, so at 480 dpi, 16 dp gives 48 px.
 */
fun Context.dpToPxFloat(dp: Int) = dp * (resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())

fun Int.pxToDp() = this / Resources.getSystem().displayMetrics.density

fun Float.dpFloatToPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

@Suppress("unused")
fun Int.dpToPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Density-independent pixels to pixels, by the system display metrics. */
val Int.dp: Int get() = dpToPx()

fun Context.dimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun View.dimenPx(@DimenRes id: Int): Int = context.dimenPx(id)

fun Fragment.dimenPx(@DimenRes id: Int): Int = requireContext().dimenPx(id)

/** The dimension in pixels, unrounded (for radii, elevations, shadow sizes). */
fun View.getDimenFloat(@DimenRes id: Int): Float = resources.getDimension(id)
