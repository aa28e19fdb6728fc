/*
 * Adds to SectionItem two child list items, firstListItem and secondListItem, plus an imageView,
 * all taken from ViewDoubleListItemBinding. Setters named Left go to firstListItem and those named
 * Right go to secondListItem, covering titles, subtitles, their styles, icons and click listeners.
 * The inner stroke colour reported through SectionItem is reused as the tint of imageView.
 */
package ru.belnolor.deli_ui_kit.list_item.doubled

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.StyleRes
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.databinding.ViewDoubleListItemBinding
import ru.belnolor.deli_ui_kit.list_item.SectionItem
import ru.belnolor.util.android.extensions.dimenPx

/**
 * The constructor is protected, so only subclasses create instances, and they must supply both the
 * style attribute and the style resource.
 */
open class DoubledListItem protected constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : SectionItem(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding: ViewDoubleListItemBinding by viewBinding(ViewDoubleListItemBinding::bind)

    /**
     * Holds the last colour passed to onInnerStrokeColorChanged; applying null removes the image
     * tint.
     */
    private var tintColor: ColorStateList? = null

    private val size16 by lazy { dimenPx(ru.belnolor.deli_resources.R.dimen.d) }

    override fun onInnerStrokeColorChanged(color: ColorStateList?) {
        super.onInnerStrokeColorChanged(color)
        tintColor = color
        // While detached the colour is only stored. applyImageTint is called from nowhere else, so
        // the stored colour reaches the image only on a later call made while attached.
        if (isAttachedToWindow) {
            applyImageTint()
        }
    }

    /**
     * Left and Right name the child item, not a side of it: both setters change the right icon of
     * their own child item.
     */
    fun setIconLeft(icon: Icon?) {
        viewBinding.firstListItem.setRightIcon(icon)
    }

    fun setIconLeftColor(color: ColorStateList?) {
        viewBinding.firstListItem.setRightIconColor(color)
    }

    fun setIconRight(icon: Icon?) {
        viewBinding.secondListItem.setRightIcon(icon)
    }

    fun setIconRightColor(color: ColorStateList?) {
        viewBinding.secondListItem.setRightIconColor(color)
    }

    fun setLeftItemClickListener(click: () -> Unit) {
        viewBinding.firstListItem.setOnClickListener { click.invoke() }
    }

    fun setRightItemClickListener(click: () -> Unit) {
        viewBinding.secondListItem.setOnClickListener { click.invoke() }
    }

    fun setSubTitleLeft(text: CharSequence) {
        viewBinding.firstListItem.setSubTitleText(text)
    }

    fun setSubTitleLeftStyle(@StyleRes style: Int?) {
        viewBinding.firstListItem.setSubTitleStyle(style)
    }

    fun setSubTitleRight(text: CharSequence) {
        viewBinding.secondListItem.setSubTitleText(text)
    }

    fun setSubTitleRightStyle(@StyleRes style: Int?) {
        viewBinding.secondListItem.setSubTitleStyle(style)
    }

    fun setTitleLeft(text: CharSequence) {
        viewBinding.firstListItem.setTitleText(text)
    }

    fun setTitleLeftStyle(@StyleRes style: Int?) {
        viewBinding.firstListItem.setTitleStyle(style)
    }

    fun setTitleRight(text: CharSequence) {
        viewBinding.secondListItem.setTitleText(text)
    }

    fun setTitleRightStyle(@StyleRes style: Int?) {
        viewBinding.secondListItem.setTitleStyle(style)
    }

    private fun applyImageTint() {
        viewBinding.imageView.imageTintList = tintColor
    }

}
