/*
 * A section list item split into two IconListItem children, left and right, each with a title, a
 * subtitle and an icon. Initial content comes from styled XML attributes, and the public setters
 * look up the left or right child by id and delegate to it. A tint given through setTintList is
 * applied by the superclass and also stored and applied to the view with the icon id.
 */
package ru.belnolor.deli_ui_kit.list_item.double_

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import ru.belnolor.deli_ui_kit.list_item.SectionItem
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem
import uiext.dimenPx
import uiext.withStyledAttributes
import uikiticons.ListIcon
import uikitresources.Attrs
import uikitresources.Dimens
import uikitresources.Ids
import uikitresources.Styleables
import uikitresources.Styles

open class DoubleListItem(context: Context, attrs: AttributeSet?) :
    SectionItem(context, attrs, Attrs.doubleListItemStyle, Styles.doubleListItem) {

    /**
     * Resolved once, on first read, and shared by the width and height of both icons.
     */
    private val size16Lazy = lazy { dimenPx(Dimens.size16) }
    private val size16 by size16Lazy

    /**
     * Null until setTintList is called, so the call at the end of init sets a null image tint.
     */
    private var iconTintList: ColorStateList? = null

    private fun applyIconTint() {
        // Only the first view with Ids.icon found in this hierarchy is tinted. If there is none,
        // the call is skipped.
        findViewById<AppCompatImageView>(Ids.icon)?.imageTintList = iconTintList
    }

    init {
        // Unset attributes fall back to Styles.doubleListItem. Missing strings become empty text.
        withStyledAttributes(attrs, Styleables.DoubleListItem, 0, Styles.doubleListItem) {
            setTitleLeft(getString(Styleables.DoubleListItem_titleLeft).orEmpty())
            setSubTitleLeft(getString(Styleables.DoubleListItem_subTitleLeft).orEmpty())
            // An absent iconLeft attribute gives resource id 0. The icon is always 16-dimension
            // square.
            setIconLeft(
                ListIcon.Resource(
                    getResourceId(Styleables.DoubleListItem_iconLeft, 0),
                    width = size16,
                    height = size16,
                )
            )

            setTitleRight(getString(Styleables.DoubleListItem_titleRight).orEmpty())
            setSubTitleRight(getString(Styleables.DoubleListItem_subTitleRight).orEmpty())
            setIconRight(
                ListIcon.Resource(
                    getResourceId(Styleables.DoubleListItem_iconRight, 0),
                    width = size16,
                    height = size16,
                )
            )

            applyIconTint()
        }
    }

    override fun setTintList(color: ColorStateList) {
        // The superclass applies the tint first. The colour is then kept so that applyIconTint can
        // reuse it.
        super.setTintList(color)
        iconTintList = color
        applyIconTint()
    }

    /**
     * Both side icons go into their child's right-icon slot, so the left icon sits at the right of
     * the left child.
     */
    fun setIconLeft(icon: ListIcon?) = findViewById<IconListItem>(Ids.leftItem).setRightIcon(icon)

    fun setIconLeftColor(color: ColorStateList?) = findViewById<IconListItem>(Ids.leftItem).setRightIconColor(color)

    fun setIconRight(icon: ListIcon?) = findViewById<IconListItem>(Ids.rightItem).setRightIcon(icon)

    fun setIconRightColor(color: ColorStateList?) = findViewById<IconListItem>(Ids.rightItem).setRightIconColor(color)

    /**
     * The wrapper drops the clicked View argument. A new call replaces the earlier listener on
     * that child.
     */
    fun setLeftItemClickListener(listener: () -> Unit) =
        findViewById<IconListItem>(Ids.leftItem).setOnClickListener { listener() }

    fun setRightItemClickListener(listener: () -> Unit) =
        findViewById<IconListItem>(Ids.rightItem).setOnClickListener { listener() }

    fun setSubTitleLeft(sub: CharSequence) = findViewById<IconListItem>(Ids.leftItem).setSubTitle(sub)

    /**
     * A null style is passed through to the child unchanged. The same holds for the other style
     * setters.
     */
    fun setSubTitleLeftStyle(@StyleRes st: Int?) = findViewById<IconListItem>(Ids.leftItem).setSubTitleStyle(st)

    fun setSubTitleRight(sub: CharSequence) = findViewById<IconListItem>(Ids.rightItem).setSubTitle(sub)

    fun setSubTitleRightStyle(@StyleRes st: Int?) = findViewById<IconListItem>(Ids.rightItem).setSubTitleStyle(st)

    fun setTitleLeft(title: CharSequence) = findViewById<IconListItem>(Ids.leftItem).setTitle(title)

    fun setTitleLeftStyle(@StyleRes st: Int?) = findViewById<IconListItem>(Ids.leftItem).setTitleStyle(st)

    fun setTitleRight(title: CharSequence) = findViewById<IconListItem>(Ids.rightItem).setTitle(title)

    fun setTitleRightStyle(@StyleRes st: Int?) = findViewById<IconListItem>(Ids.rightItem).setTitleStyle(st)
}
