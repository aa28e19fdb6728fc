/*
 * Builds a state-aware background drawable from DrawableParams. The build method nests
 * StateListDrawables: a disabled entry, then a selected entry, then a default entry. The selected
 * and default entries each split into pressed and unpressed drawables. Every leaf comes from
 * createStateDrawable, a GradientDrawable with that state's fill colour, the shared corner radii
 * and, when the stroke width is positive, that state's stroke colour. The Context and View
 * extensions only forward to build.
 */
package ru.belnolor.util.android.utils.drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import ru.belnolor.util.android.extensions.getColorOrFallback

object DrawableBuilder {
    private fun createStateDrawable(
        context: Context,
        params: DrawableParams,
        color: Int,
        strokeColor: Int
    ): Drawable {
        return GradientDrawable().apply {
            setColor(ColorStateList.valueOf(color.getColorOrFallback(context)))

            with(params.corners) {
                // cornerRadii takes eight values, an x and a y radius per corner, in top-left,
                // top-right, bottom-right, bottom-left order. Repeating each value gives circular
                // corners.
                cornerRadii = floatArrayOf(
                    topLeft, topLeft,
                    topRight, topRight,
                    bottomRight, bottomRight,
                    bottomLeft, bottomLeft
                )
            }

            with(params.stroke) {
                // A width of 0, the DrawableParams default, draws no stroke at all.
                if (width > 0) {
                    setStroke(width, strokeColor.getColorOrFallback(context))
                }
            }
        }
    }

    fun build(context: Context, params: DrawableParams): Drawable {
        // A StateListDrawable shows the first entry whose spec matches, so order matters. A
        // disabled view gets the disabled drawable even when it is selected, and the empty spec
        // matches anything, so it must come last.
        return StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                createStateDrawable(context, params, params.disabledValue, params.stroke.disabled)
            )
            addState(
                intArrayOf(android.R.attr.state_selected),
                StateListDrawable().apply {
                    // When the pressed state changes, the outgoing drawable fades out over 300 ms
                    // instead of switching at once.
                    setExitFadeDuration(300)
                    addState(
                        intArrayOf(android.R.attr.state_pressed),
                        createStateDrawable(context, params, params.pressedSelectedValue, params.stroke.pressedSelected)
                    )
                    addState(
                        intArrayOf(),
                        createStateDrawable(context, params, params.selectedValue, params.stroke.selected)
                    )
                }
            )
            addState(
                intArrayOf(),
                StateListDrawable().apply {
                    setExitFadeDuration(300)
                    addState(
                        intArrayOf(android.R.attr.state_pressed),
                        createStateDrawable(context, params, params.pressedDefaultValue, params.stroke.pressedDefault)
                    )
                    addState(
                        intArrayOf(),
                        createStateDrawable(context, params, params.defaultValue, params.stroke.default)
                    )
                }
            )
        }
    }
}

fun Context.buildDrawable(params: DrawableParams): Drawable {
    return DrawableBuilder.build(this, params)
}

fun View.buildDrawableForView(params: DrawableParams): Drawable {
    return DrawableBuilder.build(context, params)
}
