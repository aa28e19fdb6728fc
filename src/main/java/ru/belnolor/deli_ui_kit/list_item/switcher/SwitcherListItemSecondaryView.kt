/*
 * A vertical LinearLayout holding a label and a switch, aligned to the end and centred vertically.
 * It is padded by space_20 on the start, top and bottom, with no end padding. title hides the
 * label when it is blank, and switch reads and writes the switch's checked state. setEnabled
 * passes the enabled state on to the switch and to the layout's own clickability.
 */
package ru.belnolor.deli_ui_kit.list_item.switcher

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewListItemSwitcherBinding
import ru.belnolor.util.android.extensions.checkedProperty
import ru.belnolor.util.android.extensions.getDimensionPixelSize
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

internal class SwitcherListItemSecondaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewListItemSwitcherBinding::bind)
    private val space20 by lazy { context.getDimensionPixelSize(ru.belnolor.deli_resources.R.dimen.space_20) }

    init {
        orientation = VERTICAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Reading space20 here forces the lazy dimension lookup before the layout is inflated.
        setPadding(space20, space20, 0, space20)
        inflateLayout(R.layout.view_list_item_switcher)
    }

    var title by viewBinding.label.htmlTextProperty { text ->
        this.setVisible(text.isNotBlank())
    }

    var switch by viewBinding.switcher.checkedProperty()

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        viewBinding.switcher.isEnabled = enabled
        // Clickability follows the enabled state, but a later setOnClickListener call makes the
        // view clickable again.
        isClickable = enabled
    }

    fun setThumbColor(color: ColorStateList?) {
        // A null color removes the thumb tint.
        viewBinding.switcher.thumbTintList = color
    }

    fun setTrackColor(color: ColorStateList?) {
        viewBinding.switcher.trackTintList = color
    }
}
