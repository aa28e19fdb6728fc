/*
 * A settings row with a title, an optional subtitle, an info icon, a toggle and a divider, each
 * exposed as a property that writes straight to the inflated child views. Kotlin runs the init
 * blocks and property initializers in declaration order. So the layout is inflated first, the
 * child-view delegates are built next, and XML attributes are applied last, through the same
 * setters a caller would use. The title can also become a clickable link whose taps are passed to
 * a listener set separately.
 */
package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDeliswitchBinding
import ru.belnolor.util.android.extensions.checkedProperty
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setClickableSpan
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.visibilityProperty
import ru.belnolor.util.android.extensions.withStyledAttributes

open class DeliSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding: ViewDeliswitchBinding by viewBinding { ViewDeliswitchBinding.bind(it) }

    init {
        // The background is set here before the children are inflated; it is not read from an XML
        // attribute.
        background = ContextCompat.getDrawable(context, R.drawable.g)
        inflateLayout(R.layout.x)
    }

    // Created after inflation, since they read the inflated child views
    private val subLabelProperty = viewBinding.deliswitchSubtitle.htmlTextProperty { text ->
        setVisible(text.length > 0)
    }
    private val infoProperty = viewBinding.deliswitchIcon.visibilityProperty()
    private val switchProperty = viewBinding.deliswitchToggle.checkedProperty()
    private val dividerProperty = viewBinding.deliswitchDivider.visibilityProperty()
    private var linkClickListener: ((String) -> Unit)? = null

    var label: CharSequence
        get() = viewBinding.deliswitchTitle.text
        set(value) {
            // While a link is non-blank, the value goes to link and is never written to the title
            // view here.
            if (link.isNotBlank()) {
                link = value.toString()
            } else {
                viewBinding.deliswitchTitle.text = value
            }
        }

    var link: String = ""
        set(value) {
            // Setting the same link again returns early, so the span is not rebuilt.
            if (field == value) {
                return
            }

            field = value
            // The span covers the whole current title text. The listener is looked up when the
            // span is clicked, so setLinkClickListener works whether it is called before or after
            // the link is set.
            viewBinding.deliswitchTitle.setClickableSpan(label.toString(),
                onClick = { linkClickListener?.invoke(value) },
                color = R.color.p
            )
        }

    var subLabel
        by subLabelProperty

    var info
        by infoProperty

    var switch
        by switchProperty

    var divider
        by dividerProperty

    /**
     * This runs after link gets its initial "", so the label from XML is always written directly
     * to the title view.
     */
    init {
        withStyledAttributes(attrs, R.styleable.w0) {
            label = getString(R.styleable.w0_label).orEmpty()
            subLabel = getString(R.styleable.w0_subLabel).orEmpty()
            info = getBoolean(R.styleable.w0_info, false)
            switch = getBoolean(R.styleable.w0_isChecked, false)
            divider = getBoolean(R.styleable.w0_hasDivider, false)
        }
    }

    fun setLinkClickListener(click: ((String) -> Unit)?) {
        linkClickListener = click
    }
}
