/*
 * Shows the address-target drawable at a fixed size. Both measure specs are EXACTLY specs, built
 * on first use, and onMeasure passes them to the superclass in place of whatever the parent
 * offers.
 */
package ru.belnolor.favorites.ui.select.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.favorites.R
import ru.belnolor.util.android.extensions.dpToPx

/**
 * Target icon which is always measured to a fixed size.
 */
internal class FavoriteAddressSelectTargetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * These specs are only read in onMeasure, so the dp conversion happens on the first measure
     * pass and later passes reuse the same values.
     */
    private val widthSpec by lazy(::measureWidthSpec)
    private val heightSpec by lazy(::measureHeightSpec)

    init {
        setImageResource(R.drawable.ic_select_address_target)
    }

    private fun measureHeightSpec(): Int {
        return MeasureSpec.makeMeasureSpec(36.dpToPx(), MeasureSpec.EXACTLY)
    }

    private fun measureWidthSpec(): Int {
        return MeasureSpec.makeMeasureSpec(Sizes.size32, MeasureSpec.EXACTLY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent constraints are ignored, so layout width and height from XML never change the
        // measured size.
        super.onMeasure(widthSpec, heightSpec)
    }
}
