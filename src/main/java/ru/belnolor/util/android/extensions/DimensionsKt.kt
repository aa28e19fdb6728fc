package ru.belnolor.util.android.extensions

import android.content.Context
import android.content.res.Resources

/**
 * toInt truncates, so 2.6 px becomes 2.
 */
fun Context.dpToPxInt(dp: Int) = dpToPxFloat(dp).toInt()

/**
 * Example: 480 dpi / 160 = 3.0, so 10 dp gives 30f px.
 */
fun Context.dpToPxFloat(dp: Int) = dp * (resources.displayMetrics.densityDpi / 160.toFloat())

/**
 * Uses the system display metrics, not any Context's.
 */
fun Int.pxToDp() = this / Resources.getSystem().displayMetrics.density

fun Float.dpFloatToPx() = (this * Resources.getSystem().displayMetrics.density).toInt()

@Suppress("unused")
fun Int.dpToPx() = (this * Resources.getSystem().displayMetrics.density).toInt()
