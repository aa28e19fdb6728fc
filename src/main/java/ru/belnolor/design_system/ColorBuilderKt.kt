/*
 * Resolves ColorParams against the receiver view's context, either as the default color alone or
 * as ColorBuilder's full state list.
 */
@file:JvmName("ColorBuilderKt")

package ru.belnolor.design_system

import android.content.res.ColorStateList
import android.view.View

import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.extensions.getColorOrFallback

fun View.resolveColor(params: ColorParams): Int {
    return params.defaultColor.getColorOrFallback(context)
}

fun View.buildColorStateList(params: ColorParams): ColorStateList {
    return ColorBuilder.buildStateList(context, params)
}
