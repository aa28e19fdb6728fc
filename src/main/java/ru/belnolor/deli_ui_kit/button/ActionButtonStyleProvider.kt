/*
 * Turns a theme style resource into an ActionButtonStyle. Each public getter names one fixed style
 * and calls obtainStyle, which reads that style's attributes through the ActionButtonStyle
 * styleable into a TypedArray and hands it to createStyle. createStyle copies every attribute into
 * the data class, substituting fallbacks for absent ones, and recycles the array only when asked,
 * so callers with their own TypedArray keep ownership of it.
 */
package ru.belnolor.deli_ui_kit.button

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StyleRes
import ru.belnolor.deli_ui_kit.R

/**
 * The context supplies the resources and theme used to resolve each style; the internal
 * constructor keeps creation inside this module.
 */
class ActionButtonStyleProvider internal constructor(private val context: Context) {

    fun getDefaultStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Default)
    }

    fun getPrimaryStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Primary)
    }

    fun getSecondaryStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Secondary)
    }

    fun getTertiaryStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Tertiary)
    }

    fun getDangerStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Danger)
    }

    fun getDisabledStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Disabled)
    }

    fun getLoadingStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Loading)
    }

    fun getCompactStyle(): ActionButtonStyle {
        return obtainStyle(R.style.ActionButton_Compact)
    }

    /**
     * Passes closeAtEnd = true because the TypedArray is created here, so this method is the one
     * that must recycle it.
     */
    internal fun obtainStyle(@StyleRes defStyle: Int): ActionButtonStyle {
        return createStyle(context.obtainStyledAttributes(defStyle, R.styleable.ActionButtonStyle), true)
    }

    /**
     * Reads all attributes before any recycling, since a recycled TypedArray must not be read
     * again; a caller passing closeAtEnd = false stays responsible for recycling its array.
     */
    internal fun createStyle(
        typedArray: TypedArray,
        closeAtEnd: Boolean
    ): ActionButtonStyle {
        // getColorStateList returns null when the attribute is not set, so every color field may
        // be null.
        val backgroundColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_backgroundColor
        )
        val backgroundSelectedColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_backgroundSelectedColor
        )
        val rippleColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_rippleColor
        )
        val strokeColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_strokeColor
        )
        val strokeSelectedColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_strokeSelectedColor
        )
        // An absent stroke width yields -1 rather than null, so consumers must treat -1 as not
        // set; for example 2dp at density 3 gives 6 px.
        val strokeWidth = typedArray.getDimensionPixelSize(
            R.styleable.ActionButtonStyle_strokeWidth,
            -1
        )

        val titleColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_titleColor
        )
        // Style ids use -1 as the not-set marker, which also holds for subtitleStyle and
        // paramStyle below.
        val titleStyle = typedArray.getResourceId(
            R.styleable.ActionButtonStyle_titleStyle,
            -1
        )
        val subtitleColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_subtitleColor
        )
        val subtitleStyle = typedArray.getResourceId(
            R.styleable.ActionButtonStyle_subtitleStyle,
            -1
        )
        val iconColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_iconColor
        )
        val paramColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_paramColor
        )
        val paramIconColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_paramIconColor
        )
        val paramStyle = typedArray.getResourceId(
            R.styleable.ActionButtonStyle_paramStyle,
            -1
        )
        val bubbleBackgroundColor = typedArray.getColorStateList(
            R.styleable.ActionButtonStyle_bubbleBackgroundColor
        )
        // elevation defaults to 0f and loaderAnimationId to 0 when absent; neither field is
        // nullable.
        val elevation = typedArray.getFloat(R.styleable.ActionButtonStyle_elevation, 0f)
        val loaderAnimationId = typedArray.getResourceId(R.styleable.ActionButtonStyle_loaderAnimation, 0)
        val resultStyle = ActionButtonStyle(
            backgroundColor = backgroundColor,
            backgroundSelectedColor = backgroundSelectedColor,
            rippleColor = rippleColor,
            strokeColor = strokeColor,
            strokeSelectedColor = strokeSelectedColor,
            strokeWidth = strokeWidth,
            titleColor = titleColor,
            titleStyle = titleStyle,
            subtitleColor = subtitleColor,
            subTitleStyle = subtitleStyle,
            iconColor = iconColor,
            paramColor = paramColor,
            paramIconColor = paramIconColor,
            paramStyle = paramStyle,
            bubbleBackgroundColor = bubbleBackgroundColor,
            elevation = elevation,
            loaderAnimationId = loaderAnimationId
        )
        // Recycling happens only after the data class is built, so that no read follows it.
        if (closeAtEnd) {
            typedArray.recycle()
        }
        return resultStyle
    }
}
