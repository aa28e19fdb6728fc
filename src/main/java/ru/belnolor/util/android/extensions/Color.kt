package ru.belnolor.util.android.extensions

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

fun Int.getColorOrFallback(context: Context): Int {
    val fallbackColor = this
    // The receiver is tried as a color resource id. If getColor throws, the raw int itself is
    // returned as the color.
    return runCatching { ContextCompat.getColor(context, fallbackColor) }.getOrElse { fallbackColor }
}

/**
 * Безопасно парсит цвет в int. В случае, если парсинг не удался, возвращает [failureColor]
 */
fun String?.parseColorOrDefault(@ColorInt failureColor: Int? = Color.TRANSPARENT): Int {
    // A null or unparseable string gives failureColor, and a null failureColor gives TRANSPARENT.
    return this
        ?.let { str -> runCatching { Color.parseColor(str) }.getOrNull() ?: failureColor }
        ?: failureColor
        ?: Color.TRANSPARENT
}

/** Parses a colour such as "#4A8E09"; a null or unparseable string gives [default]. */
@ColorInt
fun String?.parseColor(@ColorInt default: Int = Color.TRANSPARENT): Int = parseColorOrDefault(default)

fun String?.parseColor(@ColorInt default: Int?): Int? =
    this?.let { str -> runCatching { Color.parseColor(str) }.getOrNull() } ?: default

/** A hex colour with or without its leading "#"; null or unparseable gives [fallbackColor]. */
@ColorInt
fun String?.toColor(@ColorInt fallbackColor: Int = Color.TRANSPARENT): Int =
    this?.let { if (it.startsWith("#")) it else "#$it" }.parseColor(fallbackColor)
