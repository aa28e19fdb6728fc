/*
 * A PIN-style input field. Instead of the usual text display, it draws one underline segment per
 * allowed character and centers each typed character above its segment. The number of segments
 * comes from android:maxLength in the layout attributes, given either as a literal or as a
 * resource reference, and defaults to 4. Each underline's color depends on focus and on where its
 * slot sits relative to the text length. Theme attributes overwrite the default colors at
 * construction. Clicks move the cursor to the end before the externally set listener runs.
 */
package ru.belnolor.authorization.ui.code.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import ru.belnolor.components.R
import ru.belnolor.util.android.extensions.getColorCompat

internal class PinEntryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {
    /**
     * Copied from the text paint so that changing the underline width and color never alters the
     * paint used to draw characters.
     */
    private val strokePaint = Paint(this.paint)

    /**
     * A ColorStateList returns the first state set that matches the queried states, so this order
     * decides which color wins.
     */
    private val stateSets = arrayOf(
        intArrayOf(android.R.attr.state_selected),
        intArrayOf(android.R.attr.state_focused),
        intArrayOf(-android.R.attr.state_focused, -android.R.attr.state_empty),
        intArrayOf(android.R.attr.state_empty),
    )

    private val stateColors = intArrayOf(
        Color.GREEN,
        Color.BLACK,
        Color.GRAY,
        Color.GRAY
    )

    private val colorStateList = ColorStateList(stateSets, stateColors)

    /**
     * Two density-independent pixels; at density 3 this gives 6 px.
     */
    private val baseStrokeWidth: Float = 2 * context.resources.displayMetrics.density

    /**
     * Equal to the base width, so focus changes the underline color but not its thickness.
     */
    private val focusedStrokeWidth = baseStrokeWidth
    private var clickListener: OnClickListener? = null

    private val nums: Int

    private val textWidths: FloatArray

    private val charSpacing: Float
    private val textBottom: Float

    /**
     * Falls back to gray when no state set matches.
     */
    private fun getStateColor(vararg stateSets: Int): Int {
        return colorStateList.getColorForState(stateSets, Color.GRAY)
    }

    init {
        strokePaint.strokeWidth = focusedStrokeWidth

        // Skipped in the layout editor preview, where the default colors stay in effect.
        if (!isInEditMode) {
            val typedValue = TypedValue()
            context.theme.apply {
                stateColors[0] =
                    resolveThemeColor(this, R.attr.codeEditTextCurrentColor, typedValue)
                stateColors[1] =
                    resolveThemeColor(this, R.attr.codeEditTextInputedColor, typedValue)
                stateColors[2] =
                    resolveThemeColor(this, R.attr.codeEditTextAvailableColor, typedValue)
                stateColors[3] =
                    context.getColorCompat(R.color.themedWidgetColorSelection)
            }
        }

        // Removes the default EditText background, so only the segments drawn in onDraw appear
        // under the text.
        setBackgroundResource(0)

        // Characters spacing, in pixels
        // If negative, space between characters will be equal to character width
        charSpacing = 15f * context.resources.displayMetrics.density

        // Distance between the bottom line and the text baseline, in pixels
        textBottom = 15f * context.resources.displayMetrics.density

        val namespace = "http://schemas.android.com/apk/res/android"
        // Reads maxLength as a literal int first, then as a resource reference resolved through
        // getInteger; -1 marks "not present". No attributes or neither form gives 4, e.g.
        // maxLength="6" yields six segments.
        val maxLength = attrs?.let { attributeSet ->
            attributeSet.getAttributeIntValue(namespace, "maxLength", -1)
                .takeIf { it != -1 }
                ?: attributeSet.getAttributeResourceValue(namespace, "maxLength", -1)
                    .takeIf { it != -1 }
                    ?.let { resources.getInteger(it) }
        } ?: 4

        nums = maxLength
        textWidths = FloatArray(maxLength)

        // The listener is installed on super because the overridden setOnClickListener only stores
        // the caller's listener. That listener therefore runs after the cursor has moved to the
        // end of the text.
        super.setOnClickListener {
            text?.apply {
                setSelection(length)
            }
            clickListener?.onClick(it)
        }
    }

    private fun resolveThemeColor(theme: Resources.Theme, attrRes: Int, typedValue: TypedValue): Int {
        theme.resolveAttribute(attrRes, typedValue, true)
        return typedValue.data
    }

    /**
     * Overwrites only the colors for the current slot and the filled slots; empty and unfocused
     * colors are kept.
     */
    fun setColors(colorCurrent: Int, colorOther: Int) {
        stateColors[0] = colorCurrent
        stateColors[1] = colorOther
    }

    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    /**
     * super.onDraw is never called, so only the underlines and characters drawn here are visible.
     */
    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft
        // Example: width 300 px, no padding, 4 slots, spacing 15dp at density 2 (30 px) gives (300
        // - 90) / 4 = 52.5 px. With negative spacing, gaps equal the slot width, i.e. width / (2n
        // - 1).
        val charSize = if (charSpacing < 0) {
            availableWidth.toFloat() / (nums * 2 - 1) // pixels
        } else {
            (availableWidth - charSpacing * (nums - 1)) / nums // pixels
        }
        val bottom = height.toFloat() - paddingBottom
        // When text is null nothing is drawn at all, including the underlines.
        val text = text ?: return
        val textLength = text.length

        val paint = paint


        // Only the first nums characters are measured, since the array was sized to nums.
        paint.getTextWidths(text, 0, minOf(textLength, nums), textWidths)
        var startX = paddingLeft.toFloat()


        for (i in 0 until nums) {
            updateStrokeForIndex(i, textLength)
            canvas.drawLine(
                startX,
                bottom,
                startX + charSize,
                bottom,
                strokePaint
            )

            // Only slots that hold a character draw it, horizontally centered by its measured
            // width, with the baseline textBottom pixels above the underline.
            if (textLength > i) {
                canvas.drawText(
                    text,
                    i,
                    i + 1,
                    startX + charSize / 2 - textWidths[i] / 2,
                    bottom - textBottom,
                    paint
                )
            }

            // The step is truncated to an int, so 52.5 + 30 = 82.5 advances startX by 82.
            val startXTo = if (charSpacing < 0) {
                startX + (charSize * 2).toInt()
            } else {
                startX + (charSize + charSpacing).toInt()
            }
            startX = startXTo
        }
    }


    /**
     * When focused with text "12", slot 1 is queried as selected (current color), slot 0 as
     * focused (entered color), and slots 2 and 3 as empty. When the text is empty, textLength - 1
     * is -1, so no slot is selected. When unfocused, every slot gets the same color.
     */
    private fun updateStrokeForIndex(index: Int, textLength: Int) {
        if (!isFocused) {
            strokePaint.strokeWidth = baseStrokeWidth
            strokePaint.color = getStateColor(-android.R.attr.state_focused)
        } else {
            strokePaint.strokeWidth = focusedStrokeWidth
            val stateAttr = when {
                index == textLength - 1 -> android.R.attr.state_selected
                index >= textLength -> android.R.attr.state_empty
                else -> android.R.attr.state_focused
            }
            strokePaint.color = getStateColor(stateAttr)
        }
    }

    companion object
}
