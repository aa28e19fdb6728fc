/*
 * Compound view that inflates R.layout.h and exposes setters for three text views, an icon and two
 * badge frames. Setter names do not match binding names: title text, color, style and link color
 * go to subtitleText, the subtitle ones go to titleText, and the secondary title goes to
 * trailingText. Title badges go into trailingFrame and subtitle badges into leadingFrame. Each
 * text setter runs the text through toSpannedWithRanges when allowHtml is true, and hides its view
 * when the text is blank.
 */
package ru.belnolor.deli_ui_kit.list_item

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewListItemPrimaryInfoBinding
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges

public class ListItemPrimaryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * The layout is inflated before any setter runs, so the binding can find its child views.
     */
    init {
        inflateLayout(R.layout.h)
    }

    private val viewBinding by viewBinding(ViewListItemPrimaryInfoBinding::bind)

    /**
     * Turns off auto-linking on subtitleText, which is the view that holds the title text.
     */
    public fun clearTitleAutoLink() {
        viewBinding.subtitleText.autoLinkMask = 0
    }

    /**
     * Removes every view previously added by setSubTitleBadgesView.
     */
    public fun clearSubTitleBadges() {
        viewBinding.leadingFrame.removeAllViews()
    }

    public fun clearTitleBadges() {
        viewBinding.trailingFrame.removeAllViews()
    }

    /**
     * Inside run, text refers to the parameter, so visibility is judged on the raw input. For
     * example, "  " is hidden and "a" is shown.
     */
    public fun setSubTitleText(text: CharSequence, allowHtml: Boolean) {
        viewBinding.titleText.run {
            this.text = if (allowHtml) text.toSpannedWithRanges() else text
            setVisible(!text.isBlank())
        }
    }

    /**
     * Adds without clearing, so repeated calls stack badge views until clearSubTitleBadges is
     * called.
     */
    public fun setSubTitleBadgesView(badgesView: View) {
        viewBinding.leadingFrame.addView(badgesView)
    }

    /**
     * Null passes a null listener to the view, which removes any earlier one.
     */
    public fun setSubTitleClickListener(listener: (() -> Unit)?) {
        viewBinding.titleText.setOnClickListener(listener?.let { listener ->
            View.OnClickListener { listener() }
        })
    }

    public fun setSubTitleColor(color: ColorStateList) {
        viewBinding.titleText.setTextColor(color)
    }

    public fun setSubTitleIcon(icon: Icon?) {
        viewBinding.iconImage.loadIcon(icon)
    }

    public fun setSubTitleLinkColor(color: ColorStateList) {
        viewBinding.titleText.setLinkTextColor(color)
    }

    /**
     * Only the top padding changes. Left, right and bottom keep their current values.
     */
    public fun setSubTitleSpacing(spacing: Int) {
        viewBinding.titleText.run {
            setPadding(
                paddingLeft,
                spacing,
                paddingRight,
                paddingBottom
            )
        }
    }

    public fun setSubTitleStyle(@StyleRes style: Int) {
        viewBinding.titleText.applyTextAppearance(style)
    }

    public fun setTitleBadgesView(badgesView: View) {
        viewBinding.trailingFrame.addView(badgesView)
    }

    public fun setTitleColor(color: ColorStateList) {
        viewBinding.subtitleText.setTextColor(color)
    }

    public fun setTitleLinkColor(color: ColorStateList) {
        viewBinding.subtitleText.setLinkTextColor(color)
    }

    public fun setTitleSecondaryColor(color: ColorStateList) {
        viewBinding.trailingText.setTextColor(color)
    }

    public fun setTitleSecondaryStyle(@StyleRes style: Int) {
        viewBinding.trailingText.applyTextAppearance(style)
    }

    public fun setTitleStyle(@StyleRes style: Int) {
        viewBinding.subtitleText.applyTextAppearance(style)
    }

    public fun setTitleText(text: CharSequence, allowHtml: Boolean) {
        viewBinding.subtitleText.run {
            this.text = if (allowHtml) text.toSpannedWithRanges() else text
            setVisible(!text.isBlank())
        }
    }

    public fun setTitleSecondaryText(text: CharSequence, allowHtml: Boolean) {
        viewBinding.trailingText.run {
            this.text = if (allowHtml) text.toSpannedWithRanges() else text
            setVisible(!text.isBlank())
        }
    }

    private companion object
}
