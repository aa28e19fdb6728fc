/*
 * Builds an overlay that inflates its layout from a styled attribute, then styles three children
 * found by id: a center background, a progress bar and a message text. Styled attributes set the
 * full-screen dim and the center tint first. When a theme is present, it then overrides both with
 * one common background color and tints the progress bar. Every child lookup goes through
 * findViewById, so if the layout lacks a child, the related setter does nothing and the getter
 * returns null.
 */
package ru.fendatia.cbr.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.shape.MaterialShapeDrawable
import ru.fendatia.cbr.R
import ru.fendatia.cbr.core.theme.CBRColorElement
import ru.fendatia.cbr.internal.core.common.AttributeResolver
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper.colorOf
import ru.fendatia.cbr.internal.core.presentation.helper.ThemeHelper.defaultColorOf

/**
 * Common view that displays a message and activity indicator.
 */
@Suppress("CanBeParameter")
public class CBRProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_ProgressViewStyle,
    defStyleRes: Int = R.style.Widget_CBRProgressView
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** [ProgressBar] of this view. */
    private val progressBar: ProgressBar?
        get() = findViewById(R.id.cbr_progress_bar)

    /** Text of the message [TextView]. */
    public var text: CharSequence?
        get() = findViewById<TextView>(R.id.cbr_progress_text)?.text
        set(value) {
            val text = findViewById<TextView>(R.id.cbr_progress_text) ?: return
            text.text = value
        }

    /**
     * Sets the progress background color.
     *
     * @param color - new background color
     */
    public fun setProgressBackgroundColor(color: Int) {
        // Only a MaterialShapeDrawable is tinted, and init installs one on this child, so any
        // other background is left as it is.
        val progressBackground = findViewById<View>(R.id.cbr_progress_bg)?.background
        if (progressBackground is MaterialShapeDrawable) {
            progressBackground.setTint(color)
        }
    }

    /**
     * Sets the progress bar color tint.
     *
     * @param color - new progress bar color
     */
    public fun setProgressBarColor(color: Int) {
        progressBar?.run {
            // Only the indeterminate drawable gets the tint.
            indeterminateTintList = ColorStateList.valueOf(color)
        }
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CBRProgressView, defStyleAttr, defStyleRes)

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater
            .from(context)
            .inflate(
                typedArray.getResourceId(R.styleable.CBRProgressView_cbr_progressViewLayout, 0),
                this,
                true
            )

        // set up full-screen color tint;
        if (typedArray.hasValue(R.styleable.CBRProgressView_cbr_dimColor)) {
            // This color is painted on the whole view, behind the inflated content, and only the
            // default color of the resolved list is used.
            val colorStateList = AttributeResolver.resolve(
                typedArray,
                context,
                R.styleable.CBRProgressView_cbr_dimColor
            )
            setBackgroundColor(colorStateList.defaultColor)
        }

        // The drawable is built from the same attributes and style, so its shape appearance comes
        // from them and not from the layout.
        val backgroundDrawable = MaterialShapeDrawable(context, attrs, defStyleAttr, defStyleRes)

        // set up center background color tint;
        if (typedArray.hasValue(R.styleable.CBRProgressView_cbr_progressBackgroundColor)) {
            backgroundDrawable.setTint(
                AttributeResolver.resolve(
                    typedArray,
                    context,
                    R.styleable.CBRProgressView_cbr_progressBackgroundColor
                )
                    .defaultColor
            )
        }

        findViewById<View>(R.id.cbr_progress_bg)?.background = backgroundDrawable
        // Recycled only after every styled attribute has been read, because the TypedArray cannot
        // be used afterwards.
        typedArray.recycle()

        // Обработка тем
        val backgroundColorElement = CBRColorElement.BACKGROUND_COMMON
        // Replaces the dim background set above and retints the center. The retint takes effect
        // because the shape drawable was installed just before.
        ThemeHelper.getTheme()?.colorOf(backgroundColorElement, defaultColorOf())?.also {
            background = ColorDrawable(it)
            setProgressBackgroundColor(it)
        }

        val contentColorElement = CBRColorElement.CONTENT_NEUTRAL
        // Tints the progress bar with the neutral content color.
        ThemeHelper.getTheme()?.colorOf(contentColorElement, defaultColorOf())?.also {
            setProgressBarColor(it)
        }
    }

}
