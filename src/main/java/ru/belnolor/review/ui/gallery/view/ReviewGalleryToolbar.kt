/*
 * A fixed-height toolbar with a coloured background, a title and a close button. It exposes the
 * title text, the title's alpha and the close click handler.
 */
package ru.belnolor.review.ui.gallery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import review.R
import ru.belnolor.components.view.ScreenCloseView
import uiutils.setOnDebouncedClickListener
import viewutils.dp
import viewutils.text

internal class ReviewGalleryToolbar(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * The height is always forced to exactly 128 dp, whatever the parent asks for.
     */
    private val spec128 by lazy {
        View.MeasureSpec.makeMeasureSpec(128.dp, View.MeasureSpec.EXACTLY)
    }

    /**
     * A colour is set as background and the toolbar layout is inflated into this view.
     */
    init {
        setBackgroundColor(
            ContextCompat.getColor(context, R.color.review_gallery_toolbar_background)
        )
        View.inflate(context, R.layout.review_gallery_toolbar, this)
    }

    /**
     * This initialiser runs after the init block above, in declaration order, so the layout is
     * already inflated when title_text is looked up; moving it above the init block would leave
     * the view missing.
     */
    var title: CharSequence by findViewById<TextView>(R.id.title_text).text()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, spec128)

    fun setTitleAlpha(alpha: Float) {
        // Fades only the title; the background and close button keep full opacity.
        findViewById<TextView>(R.id.title_text).setAlpha(alpha)
    }

    fun setOnCloseClickListener(onClose: () -> Unit) {
        findViewById<ScreenCloseView>(R.id.close_button).setOnDebouncedClickListener { onClose() }
    }
}
