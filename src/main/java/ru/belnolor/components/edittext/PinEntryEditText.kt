/*
 * Draws a PIN field as a fixed row of slots, each with an underline and, once typed, its character
 * centered above it. super.onDraw is never called, so nothing else of the text is painted. The
 * slot count comes from android:maxLength, given as a number or an integer resource, and is 4 by
 * default. Underline colors are chosen per slot from a ColorStateList built over stateColors.
 */
package ru.belnolor.components.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatEditText

import components.R

import utils.getColorCompat

class PinEntryEditText
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = androidx.appcompat.R.attr.editTextStyle
) :
    AppCompatEditText(context, attrs, defStyle) {

    // Starts as a copy of the text paint and is restyled per slot only for underlines, so text
    // drawing keeps its own paint.
    private val strokePaint = Paint(paint)
    // Sets are matched in order and the first hit wins. stateColors uses the same indexes: 0
    // selected, 1 focused, 2 unfocused and non-empty, 3 empty. If no set matches, colorForState
    // returns GRAY.
    private val stateSets: Array<IntArray> =
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_focused, -android.R.attr.state_empty),
            intArrayOf(android.R.attr.state_empty),
        )
    private val stateColors: IntArray = intArrayOf(Color.GREEN, Color.BLACK, Color.GRAY, Color.GRAY)
    private val colorStateList: ColorStateList = ColorStateList(stateSets, stateColors)
    private val unfocusedStrokeWidth: Float
    private val focusedStrokeWidth: Float
    private val charSpacing: Float
    private val textBaselineOffset: Float
    private val maxLength: Int
    // Sized to maxLength so that getTextWidths in onDraw stays within the array.
    private val charWidths: FloatArray

    private var clickListener: OnClickListener? = null

    private fun resolveThemeColor(
        theme: Resources.Theme,
        attrResId: Int,
        typedValue: TypedValue
    ): Int {
        theme.resolveAttribute(attrResId, typedValue, true)
        return typedValue.data
    }

    private fun colorForState(vararg states: Int): Int {
        return colorStateList.getColorForState(states, Color.GRAY)
    }

    init {
        val displayMetrics = context.resources.displayMetrics
        val scale = displayMetrics.density
        // 2dp in pixels, for example 6px at density 3; the focused and unfocused widths are equal.
        unfocusedStrokeWidth = 2.0f * scale
        focusedStrokeWidth = unfocusedStrokeWidth
        strokePaint.strokeWidth = focusedStrokeWidth

        // In the layout editor preview, the hard-coded GREEN, BLACK and GRAY defaults are kept
        // instead of theme lookups.
        if (!isInEditMode) {
            val typedValue = TypedValue()
            val theme = context.theme

            stateColors[0] = resolveThemeColor(theme, R.attr.pinEntrySelectedColor, typedValue)
            stateColors[1] = resolveThemeColor(theme, R.attr.pinEntryFocusedColor, typedValue)
            stateColors[2] = resolveThemeColor(theme, R.attr.pinEntryUnfocusedColor, typedValue)
            stateColors[3] =
                context.getColorCompat(R.color.pin_entry_empty)
        }

        // Removes the default EditText background so only the drawn underlines show.
        setBackgroundResource(0)
        charSpacing = 15.0f * scale
        textBaselineOffset = 15.0f * scale

        // An integer value is tried first, then a resource reference read with getInteger. -1
        // marks "not found" for both, and null attrs or neither form gives 4.
        val maxLengthAttr =
            attrs?.let { attributes ->
                attributes.getAttributeIntValue(
                    "http://schemas.android.com/apk/res/android",
                    "maxLength",
                    -1
                )
                    .takeIf { it != -1 }
                    ?: attributes.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android",
                        "maxLength",
                        -1
                    )
                        .takeIf { it != -1 }
                        ?.let { resources.getInteger(it) }
            }
        maxLength = maxLengthAttr ?: 4
        charWidths = FloatArray(maxLength)

        // Set on super, because the overridden setOnClickListener only stores clickListener and
        // cannot replace this cursor-moving wrapper.
        super.setOnClickListener { view ->
            text?.let {
                setSelection(it.length) // move cursor at the end
            }
            clickListener?.onClick(view)
        }
    }

    // Replaces only the selected and focused colors; the unfocused and empty colors keep their
    // theme values.
    fun setCustomColors(colorSelected: Int, colorFocused: Int) {
        stateColors[0] = colorSelected
        stateColors[1] = colorFocused
    }

    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    // Example, focused with textLength 2 and 4 slots: slot 0 is focused, slot 1 is selected as the
    // last typed, and slots 2 and 3 are empty. With no text, every slot is empty.
    private fun applyStrokeForIndex(index: Int, textLength: Int) {
        if (isFocused) {
            strokePaint.strokeWidth = focusedStrokeWidth
            val state =
                when {
                    index == textLength - 1 -> android.R.attr.state_selected
                    index >= textLength -> android.R.attr.state_empty
                    else -> android.R.attr.state_focused
                }
            strokePaint.color = colorForState(state)
        } else {
            strokePaint.strokeWidth = unfocusedStrokeWidth
            strokePaint.color = colorForState(-android.R.attr.state_focused)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft
        val totalCount = maxLength
        // charSpacing is always positive here, so the else branch is taken. With width 400, no
        // padding, density 2 and 4 slots, charSize is (400 - 3*30)/4 = 77.5.
        val charSize =
            if (charSpacing < 0) {
                availableWidth.toFloat() / (totalCount * 2 - 1)
            } else {
                (availableWidth - charSpacing * (totalCount - 1)) / totalCount
            }

        val startX = paddingLeft.toFloat()
        val endY = (height - paddingBottom).toFloat()

        val text = text ?: return
        val textLength = text.length
        val textPaint = paint
        // minOf keeps the measured range inside charWidths when the text is longer than maxLength.
        textPaint.getTextWidths(text, 0, minOf(textLength, maxLength), charWidths)
        var currentX = startX
        for (index in 0 until totalCount) {
            applyStrokeForIndex(index, textLength)
            canvas.drawLine(currentX, endY, currentX + charSize, endY, strokePaint)
            if (textLength > index) {
                // Centers every character using its own width.
                val middle = currentX + charSize / 2 - charWidths[index] / 2
                canvas.drawText(
                    text,
                    index,
                    index + 1,
                    middle,
                    endY - textBaselineOffset,
                    textPaint
                )
            }
            // The step is truncated to whole pixels; in the example above, 107.5 becomes 107.
            currentX += (if (charSpacing < 0) 2 * charSize else charSize + charSpacing).toInt()
        }
    }

    companion object
}
