/*
 * Helpers for image views: a shared grayscale filter that shows a view as inactive, and a property
 * delegate that puts a drawable resource into a view when it is assigned.
 */
package ru.belnolor.util.android.extensions

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import androidx.annotation.DrawableRes
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Built once, on first use, with zero saturation.
 */
private val grayscaleFilterLazy = lazy {
    ColorMatrix().apply {
        setSaturation(0F)
    }.let { matrix ->
        ColorMatrixColorFilter(matrix)
    }
}

fun ImageView.setActive(isActive: Boolean) {
    when {
        isActive -> {
            clearColorFilter()
        }
        else -> {
            colorFilter = grayscaleFilter
        }
    }
}

private val grayscaleFilter get() = grayscaleFilterLazy.value

@DrawableRes
fun imageResourceProperty(
        view: ImageView,
        onChange: ImageView.(Int) -> Unit = {}
): ReadWriteProperty<Any?, Int> = object : ReadWriteProperty<Any?, Int> {

    var current = 0

    override fun getValue(thisRef: Any?, property: KProperty<*>) = current

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        current = value

        // A value of 0 is stored but not applied, so the old image stays; onChange still runs.
        if (value != 0) {
            view.setImageResource(value)
        }

        view.onChange(value)
    }
}
