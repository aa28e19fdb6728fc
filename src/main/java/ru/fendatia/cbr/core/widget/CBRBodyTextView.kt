package ru.fendatia.cbr.core.widget

import android.content.Context
import android.util.AttributeSet

import ru.fendatia.cbr.R

/**
 * Text view with the body style.
 */
class CBRBodyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cbr_BodyTextViewStyle,
    defStyleRes: Int = R.style.Widget_CBRTextView_Body
) : CBRTextView(context, attrs, defStyleAttr, defStyleRes)
