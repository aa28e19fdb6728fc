package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDeliSheetTitleLegacyBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.withStyledAttributes

/**
 * A sheet's title row: the title (android:text) and, at its end, a text action that is shown only
 * while it has a text. A tap on the row runs the handler given to [setClickHandler].
 */
class DeliSheetTitleLegacyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewBinding: ViewDeliSheetTitleLegacyBinding

    var title: CharSequence
        get() = viewBinding.titleText.text
        set(value) {
            viewBinding.titleText.text = value
        }

    var action: String = ""
        set(value) {
            field = value
            viewBinding.subtitleText.text = value
            viewBinding.subtitleText.setVisible(value.isNotBlank())
        }

    init {
        orientation = HORIZONTAL
        inflateLayout(R.layout.view_deli_sheet_title_legacy)
        viewBinding = ViewDeliSheetTitleLegacyBinding.bind(this)
        withStyledAttributes(attrs, R.styleable.DeliSheetTitleLegacyView) {
            viewBinding.titleText.text = getText(R.styleable.DeliSheetTitleLegacyView_android_text)
        }
        action = ""
    }

    fun setActionClickListener(click: () -> Unit) {
        viewBinding.subtitleText.setThrottledClickListener(onClick = click)
    }

    fun setClickHandler(click: () -> Unit) {
        setThrottledClickListener { click() }
    }
}
