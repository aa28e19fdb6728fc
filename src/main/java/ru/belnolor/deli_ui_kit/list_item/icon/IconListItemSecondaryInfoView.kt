/*
 * Shows the secondary block of an icon list item: two HTML-capable text lines that hide themselves
 * when blank, an icon loaded through loadIcon with an optional tint, and an optional badge. The
 * style and colour setters pass their values straight to the bound child views. setIconColor
 * applies a tint at once and stores it, and the icon setter applies that stored tint again on
 * later icon changes, but only when the new icon is theme-coloured.
 */
package ru.belnolor.deli_ui_kit.list_item.icon

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewListItemSecondaryInfoBinding
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.extensions.orFalse

class IconListItemSecondaryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewListItemSecondaryInfoBinding::bind)

    private var iconColor: ColorStateList? = null

    init {
        initImageLoader()
        inflateLayout(R.layout.view_list_item_secondary_info)
        setPadding(0, 0, 0, 0)
    }

    /**
     * title writes into the subtitleText view, and blank text hides that view.
     */
    var title: CharSequence by viewBinding.subtitleText.htmlTextProperty { text ->
        this.setGone(text.isBlank())
    }

    /**
     * subTitle writes into the titleText view, so its style and colour setters also target
     * titleText.
     */
    var subTitle: CharSequence by viewBinding.titleText.htmlTextProperty { text ->
        this.setGone(text.isBlank())
    }

    fun setTitleStyle(@StyleRes style: Int) {
        with(viewBinding) {
            subtitleText.applyTextAppearance(style)
        }
    }

    fun setTitleColor(color: ColorStateList) {
        with(viewBinding) {
            subtitleText.setTextColor(color)
        }
    }

    fun setSubTitleStyle(@StyleRes style: Int) {
        with(viewBinding) {
            titleText.applyTextAppearance(style)
        }
    }

    fun setSubTitleColor(color: ColorStateList) {
        with(viewBinding) {
            titleText.setTextColor(color)
        }
    }

    fun setStartMarginIcon(margin: Int) {
        // The barrier gets the negated value: passing 8 sets a margin of -8.
        viewBinding.barrier.setMargin(-margin)
    }

    var icon: Icon? = null
        set(value) {
            // The field is assigned first because the tint check below reads icon, which must
            // already return the new value.
            field = value
            viewBinding.iconImage.run {
                // The stored tint is applied only when the new icon is theme-coloured; otherwise
                // null is applied, and the stored colour is kept.
                imageTintList = iconColor.takeIf { icon?.themeColor.orFalse() }
                loadIcon(value)
            }
        }

    /**
     * The tint is applied at once whatever the current icon is, and it is kept for the icon setter
     * to apply again later.
     */
    fun setIconColor(color: ColorStateList?) {
        viewBinding.iconImage.imageTintList = color
        iconColor = color
    }

    fun setOnIconClickAction(action: () -> Unit) {
        viewBinding.iconImage.run {
            // Each call adds the click background and replaces any earlier listener.
            setBackgroundResource(R.drawable.icon_click_background)
            setOnClickListener { action() }
        }
    }

    fun setBadgeData(badge: BadgeUiData?) {
        with(viewBinding) {
            // A null badge hides the badge view, and null is still passed on to setData.
            this.badge.isVisible = badge != null
            this.badge.setData(badge)
        }
    }
}
