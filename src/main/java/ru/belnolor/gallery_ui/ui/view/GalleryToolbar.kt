/*
 * A fixed-height toolbar holding a title, a close control and the step indicator. It exposes the
 * indicator so callers can drive it directly. The height is always forced to 84dp, whatever the
 * parent requests.
 */
package ru.belnolor.gallery_ui.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.gallery_ui.R
import ru.belnolor.gallery_ui.databinding.ViewGalleryToolbarBinding
import ru.belnolor.util.android.extensions.dp
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.inflateLayout

internal class GalleryToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding: ViewGalleryToolbarBinding by viewBinding { view: GalleryToolbar ->
        ViewGalleryToolbarBinding.bind(view)
    }

    /**
     * Computed once, on first measure: 84dp converted to pixels and wrapped as an EXACTLY spec.
     */
    private val heightSpec by lazy(::computeHeightSpec)

    init {
        inflateLayout(R.layout.b)
    }

    /**
     * Must stay below init, because initializers run in declaration order and the title view
     * exists only after inflation.
     */
    var title: CharSequence by viewBinding.titleView.htmlTextProperty()

    val indicatorView: GalleryIndicatorView
        get() = viewBinding.indicatorView

    private fun computeHeightSpec(): Int {
        return View.MeasureSpec.makeMeasureSpec(84.dp, View.MeasureSpec.EXACTLY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun setOnCloseClickListener(close: () -> Unit) {
        viewBinding.closeView.setThrottledClickListener { close() }
    }

    /**
     * Only the title fades; the close control and the indicator keep their alpha.
     */
    fun setTitleAlpha(alpha: Float) {
        viewBinding.titleView.alpha = alpha
    }
}
